package com.jalvinor.utils.data

/**
 * One request parameter, a key of the JSON object that is encrypted into "content".
 */
class ParamBean(val key: String, val value: String)
