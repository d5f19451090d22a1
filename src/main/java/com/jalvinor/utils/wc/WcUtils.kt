/*
 * Detects WeChat by scanning every installed package for its package name. It also offers a dialog
 * whose positive button opens a fixed APK link through ACTION_VIEW. The check and the prompt are
 * separate calls. checkWcInstall shows the prompt without checking first, so the caller decides
 * when to use it.
 */
package com.jalvinor.utils.wc

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity

object WcUtils {
    /**
     * 是否安装微信
     *
     * @param context
     * @return
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager// 获取packagemanager
        // 如果希望获取系统中已安装的应用程序, 请使用getInstalledApplications。如果希望获取系统中已安装的应用程序包, 请使用getInstalledPackages
        val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
        // A null package list falls through to false, as does a list with no matching name.
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 弹框提示是否下载微信
     *
     * @param context
     */
    fun checkWcInstall(context: AppCompatActivity) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("温馨提示")
        builder.setMessage("您还没有安装手机微信客户端,是否先下载微信客户端?")
        builder.setPositiveButton("下载微信") { _, _ -> downloadWechat(context) }
        builder.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    internal fun downloadWechat(context: Context) {
        // The link goes to whichever app handles ACTION_VIEW for it, and no exception is caught
        // around startActivity.
        val intent = Intent("android.intent.action.VIEW", Uri.parse("https://6c947dee0a32d9387096de83959c951b.dd.cdntips.com/imtt.dd.qq.com/16891/D21910E083EA4C497C5BD59A76C5577B.apk?mkey=5c1844beb70d9bd8&f=8917&fsname=com.tencent.mm_6.7.3_1360.apk&csr=1bbd&cip=203.0.113.45&proto=https"))
        context.startActivity(intent)
    }
}
