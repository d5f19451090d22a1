/*
 * Opens a QQ chat or group page through custom URI schemes. If starting the intent fails, it shows
 * a dialog whose positive button opens the QQ download page through ACTION_VIEW.
 */
package com.jalvinor.utils.wc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity

object QQUtils {

    fun jionQQorQQGroup(qqKey: String, type: Int, context: AppCompatActivity) {
        val intent = Intent()
        when (type) {
            // Type 0 opens a one-to-one chat with qqKey; type 1 passes qqKey as the k parameter of
            // a URL-encoded group QR link.
            0 -> intent.data = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$qqKey")
            1 -> intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$qqKey")
        }

        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            showDownloadDialog(context)
            e.printStackTrace()
        }

    }

    /**
     *
     * 描述：弹框提示下载QQ客户端
     */
    private fun showDownloadDialog(context: AppCompatActivity) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("温馨提示")
        builder.setMessage("您还没有安装手机QQ,请先安装手机QQ!")
        builder.setPositiveButton("下载QQ") { _, _ -> downloadQQ(context) }
        builder.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    internal fun downloadQQ(context: Activity) {
        val intent = Intent("android.intent.action.VIEW", Uri.parse("http://im.qq.com/download/"))
        context.startActivity(intent)
    }
}
