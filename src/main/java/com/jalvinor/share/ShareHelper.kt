/*
 * Process-wide singleton that sets up the Umeng share SDK and routes each share request either to
 * ShareActivity or to a prompt to install a plugin. initShareConfig registers the platform keys
 * and initialises UMShareAPI. openShare stores the request in shareBean, then either opens
 * ShareActivity at once (shareType 2) or checks the plugin record for the requested platform. When
 * that record is absent, the matching install method shows a toast if no download URL is known, or
 * otherwise asks through DialogHelper with a callback bound to the same context.
 */
package com.jalvinor.share

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.share.ui.ShareActivity

class ShareHelper private constructor() {

    //收益
    var shareMoney: String? = "0.0"
    var shareBean: ShareBean? = null

    companion object {
        /**
         * Built on first access; the SYNCHRONIZED lazy makes concurrent first calls get the same
         * instance.
         */
        val instance: ShareHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = {
            ShareHelper()
        })
    }

    //分享前的初始化操作
    fun initShareConfig(context: Context) {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        UMShareAPI.get(context)
        com.umeng.socialize.Config.DEBUG = false
    }

    //打开分享
    fun openShare(context: Context, shareBean: ShareBean) {
        // Saved before any branch, so the singleton holds the latest request even when only the
        // install prompt is shown.
        this.shareBean = shareBean
        if (SharePluginConfig.shareType == 2) {
            ShareActivity.newInstance(context, shareBean)
            return
        }
        // Only "wechat_friend" checks the group-share plugin record; any other platform value
        // falls to the default record.
        when (shareBean.platform) {
            "wechat_friend" -> {
                if (SharePluginConfig.wcShareBean_qun == null) {
                    showInstallDialog_qun(context)
                } else {
                    ShareActivity.newInstance(context, shareBean)
                }
            }
            else -> {
                if (SharePluginConfig.wcShareBean == null) {
                    showInstallDialog(context)
                } else {
                    ShareActivity.newInstance(context, shareBean)
                }
            }
        }
    }

    /**
     * 显示下载安装插件的dialog
     */
    fun showInstallDialog(context: Context) {
        if (TextUtils.isEmpty(SharePluginConfig.downloadUrl)) {
            Toast.makeText(BaseApplication.getContext(), "请重新获取分享插件信息", Toast.LENGTH_LONG).show()
            return
        }
        // Uses a generic question when no plugin name is configured; otherwise the plugin name is
        // placed in the question.
        val content = if (TextUtils.isEmpty(SharePluginConfig.shareName)) "没有安装相关的分享插件，是否下载安装" else "需要安装" + SharePluginConfig.shareName + "才可以正常分享文章，是否下载安装？"
        try {
            DialogHelper.showDialog(context, "提示", content, "是", "否", true, InstallDialogCallBack(context))
        } catch (e: Exception) {
        }

    }

    //下载安装群分享的
    fun showInstallDialog_qun(context: Context) {
        // Same flow as showInstallDialog, but uses the group-share plugin's URL, name and
        // callback.
        if (TextUtils.isEmpty(SharePluginConfig.downloadUrl_qun)) {
            Toast.makeText(BaseApplication.getContext(), "请重新获取分享插件信息", Toast.LENGTH_LONG).show()
            return
        }
        val content = if (TextUtils.isEmpty(SharePluginConfig.shareName_qun)) "没有安装相关的分享插件，是否下载安装" else "需要安装" + SharePluginConfig.shareName_qun + "才可以正常分享文章，是否下载安装？"
        try {
            DialogHelper.showDialog(context, "提示", content, "是", "否", true, InstallQunDialogCallBack(context))
        } catch (e: Exception) {
        }

    }

    /**
     * 直接调起微信的分享界面分享文本
     */
    private fun showLocationShare(context: Context, content: String) {
        val intent = Intent()
        val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        intent.component = comp
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, content)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
