/*
 * Keeps the share plugin's package name and app id in a global object, loaded per platform from
 * SharePluginConfig.
 */
package com.jalvinor.share

import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.WCShareBean

object Config {
    /**
     * Both are lateinit, so reading them before checkIfNoneShowIntall runs throws.
     */
    lateinit var sharePkg: String
    lateinit var shareAppId: String

    //根据平台读取分享插件的包名和appId，没有配置时置为空
    fun checkIfNoneShowIntall(platform: String) {
        val wcShareData = SharePluginConfig.getWcShareData(platform)
        // A missing record and null fields both become empty strings, so later reads get no null.
        if (wcShareData == null) {
            sharePkg = ""
            shareAppId = ""
        } else {
            sharePkg = wcShareData.wc_key ?: ""
            shareAppId = wcShareData.wc_value ?: ""
        }
    }
}
