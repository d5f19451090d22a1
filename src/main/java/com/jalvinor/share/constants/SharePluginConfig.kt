/*
 * Holds process-wide mutable share settings in one object; callers set them before a share, and
 * ShareActivity reads shareType, appPackageName and appClassName. Two helpers pick a config bean
 * and check for an installed package.
 */
package com.jalvinor.share.constants

import android.content.Context
import android.content.pm.PackageInfo

import com.jalvinor.share.modle.WCShareBean

object SharePluginConfig {

    //对应的微信配置
    var wcShareBean: WCShareBean? = null

    //对应的朋友群微信配置
    var wcShareBean_qun: WCShareBean? = null

    var shareName: String = ""
    var downloadUrl: String = ""
    var shareName_qun: String = ""
    var downloadUrl_qun: String = ""

    //证书类型朋友圈分享时用来打开链接的应用
    var appClassName = ""
    var appPackageName = ""


    /**
     * 分享方式，为 2 时走网页消息分享
     */
    var shareType: Int = 1


    /**
     * Only "wechat_friend" selects wcShareBean_qun; any other value, null included, gets
     * wcShareBean.
     */
    fun getWcShareData(platform:String?) : WCShareBean?{
        if (platform == "wechat_friend"){
            return wcShareBean_qun
        }
        return wcShareBean
    }


    /**
     * Compares the name exactly against every installed package; any exception counts as not
     * installed.
     */
    fun isPageAvilible(context: Context, packagename: String): Boolean {
        try {
            var packageinfo: List<PackageInfo>? = null
            packageinfo = context.getPackageManager().getInstalledPackages(0)//获取所有已安装程序的包信息
            if (packageinfo != null) {
                for (i in packageinfo.indices) {
                    if (packageinfo[i].packageName.equals(packagename)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            return false
        }

        return false
    }
}
