package com.jalvinor.utils.data

import org.json.JSONObject

object JsonUtils {
    /**
     * The parameters as one JSON object {"key":"value",...}; a repeated key keeps its last value.
     */
    fun creatRequestParams(params: ArrayList<ParamBean>): String {
        val json = JSONObject()
        for (param in params) {
            // Every value goes in as a string; JSONObject escapes quotes and slashes in toString.
            json.put(param.key, param.value)
        }
        return json.toString()
    }
}
