/*
 * Sends links, web pages and images straight to WeChat. Link and image shares first pass checkWc.
 * Then startWc sends an explicit intent to one of WeChat's share screens as a new task, and only
 * logs the error if that screen can't start. Web-page messages go instead through the app-wide SDK
 * object BaseApplication.mWxApi, and the bean's platform string picks the timeline or a chat.
 */
package com.jalvinor.share.wc

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.jalvinor.base.BaseApplication
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.wc.WcUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.io.File

/**
 * 直接交给微信分享：图片、朋友圈链接、网页消息
 */
object WcShareUtils {
    /**
     * WeChat's own share screens, addressed by class name under the package com.tencent.mm in
     * startWc.
     */
    private const val SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI"
    private const val TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI"

    //朋友圈分享链接
    fun shareAll(activity: Activity, link: String?) {
        if (!checkWc(activity)) return
        startWc(activity, Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, link).putExtra("Kdescription", link), TIMELINE_UI)
    }

    //网页消息分享，好友或朋友圈
    fun shareWebMsg(activity: Activity, bean: ShareBean) {
        val msg = WXMediaMessage(WXWebpageObject(bean.shareLink))
        msg.title = bean.shareTitle
        msg.description = bean.shareDescribe
        val req = SendMessageToWX.Req()
        // The transaction tag ends with the current time in milliseconds, so requests made at
        // different milliseconds carry different tags.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        // Only the exact string wechat_moments goes to the timeline; any other value, null
        // included, sends to a chat.
        req.scene = if (bean.platform == "wechat_moments") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        // A false result from sendReq is taken as WeChat missing, and the screen closes as checkWc
        // does for non-AppCompat screens.
        if (!BaseApplication.mWxApi.sendReq(req)) {
            Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show()
            activity.finish()
        }
    }

    //分享图片给好友
    fun shareImages(activity: Activity, file: File) {
        if (!checkWc(activity)) return
        // The single image is still wrapped in a list because ACTION_SEND_MULTIPLE carries
        // EXTRA_STREAM as an array list.
        val list = arrayListOf(imageUri(activity, file))
        startWc(activity, Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, list), SHARE_IMG_UI)
    }

    //分享图片到朋友圈
    fun sharePictureToTimeLine(activity: Activity, file: File) {
        if (!checkWc(activity)) return
        startWc(activity, Intent(Intent.ACTION_SEND).setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, imageUri(activity, file)), TIMELINE_UI)
    }

    /**
     * Below API 28 a file Uri is used directly. From 28 on, the image is first inserted into the
     * media store, and the returned content string is parsed into a Uri.
     */
    private fun imageUri(activity: Activity, file: File): Uri =
        if (Build.VERSION.SDK_INT < 28) Uri.fromFile(file)
        else Uri.parse(MediaStore.Images.Media.insertImage(activity.contentResolver, file.absolutePath, file.name, null))

    /**
     * Without WeChat an AppCompat screen offers the download; the invisible share screen shows a
     * toast and closes, since it would otherwise keep covering the app.
     */
    private fun checkWc(activity: Activity): Boolean {
        if (WcUtils.isWeixinAvilible(activity)) return true
        if (activity is AppCompatActivity) {
            WcUtils.checkWcInstall(activity)
        } else {
            Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show()
            activity.finish()
        }
        return false
    }

    private fun startWc(activity: Activity, intent: Intent, ui: String) {
        try {
            intent.component = ComponentName("com.tencent.mm", ui)
            // Assigning flags replaces any flags the intent already had; NEW_TASK starts WeChat's
            // screen in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        } catch (e: Exception) {
            LogUtlis.e(e.toString())
        }
    }
}
