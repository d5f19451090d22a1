/*
 * Adds a channel entry and a current-time dateline to the caller's list, then has JsonUtils build
 * the request JSON string from it.
 */
package com.jalvinor.base.helper

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.utils.data.JsonUtils
import com.jalvinor.utils.data.ParamBean

object JsonParamsHelper {
    /**
     * The passed list is changed, so reusing it for a second call adds both entries again.
     */
    fun creatRequestParams(parameters: ArrayList<ParamBean>): String {
        parameters.add(ParamBean("channel", GlobalConfig.CHANNEL_KEY.toString()))
        // Integer division turns milliseconds into whole seconds, so 5999 ms gives 5.
        parameters.add(ParamBean("dateline", (System.currentTimeMillis() / 1000).toString()))
        return JsonUtils.creatRequestParams(parameters)
    }
}
