package com.jalvinor.utils.app

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import com.jalvinor.utils.log.LogUtlis

object UserAgentUtils {

    /**
     * 获取手机UserAgent
     */
    fun getUserAgent(context: Context): String {
        // Stays null until a default agent string has been obtained, so a failure before then
        // makes the returned text "null".
        var sbUA: StringBuffer? = null
        try {
            // 获取系统默认的userAgent
            val userAgent: String = if (Build.VERSION.SDK_INT < 17) {
                System.getProperty("http.agent")
            } else {
                // The inner try means a WebSettings failure falls back to the system property
                // instead of abandoning the whole lookup.
                try {
                    // android 4.2开始提供了相关的api
                    WebSettings.getDefaultUserAgent(context)
                } catch (e: Exception) {
                    // 获取android默认userAgent
                    System.getProperty("http.agent")
                }
            }
            sbUA = StringBuffer()
            //遍历userAgent字符串的每一个字符
            for (i in 0 until userAgent.length) {
                val ch = userAgent[i]
                if (ch.toInt() > 31 && ch.toInt() < 127) {
                    sbUA.append(ch)
                } else {
                    //非可打印ASCII字符则使用unicode转义方式编码
                    sbUA.append(String.format("\\u%04x", ch.toInt()))
                }
            }
        } catch (e: Exception) {
            LogUtlis.e("获取手机UA异常 $e")
        }
        // 出错时返回已处理的部分，未开始处理则为 "null"
        val userAgent = sbUA.toString()
        // Logged at error level whichever path produced the string.
        LogUtlis.e("UserAgent ===> : $userAgent")
        return userAgent
    }

}
