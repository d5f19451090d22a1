/*
 * Hands the current share content to a share plugin app through an explicit ACTION_SEND intent. A
 * null WCShareBean means no plugin is known, so the matching install dialog appears instead.
 * Otherwise share() reads the title and link from ShareHelper's shared shareBean, which an earlier
 * share request must have set, or only a toast appears. The two public entry points differ only in
 * the platform extra they send, wechat_moments or wechat_friend, and in the install dialog they
 * fall back to.
 */
package com.jalvinor.share.helper

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.widget.Toast
import com.jalvinor.share.ShareHelper
import com.jalvinor.share.modle.WCShareBean
import com.jalvinor.utils.log.LogUtlis

/**
 * 通过分享插件分享当前的分享内容：wc_key 是插件的包名，wc_value 是它的分享界面
 */
class WCHelper private constructor() {

    companion object {
        /**
         * Created once on first use; SYNCHRONIZED makes concurrent first calls share that one
         * instance.
         */
        private val helper: WCHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WCHelper() }

        fun getInstance(): WCHelper = helper
    }

    //朋友圈
    fun shareContent(activity: Activity, bean: WCShareBean?) {
        if (bean == null) ShareHelper.instance.showInstallDialog(activity) else share(activity, bean, "wechat_moments")
    }

    //好友、群
    fun shareQunContent(activity: Activity, bean: WCShareBean?) {
        if (bean == null) ShareHelper.instance.showInstallDialog_qun(activity) else share(activity, bean, "wechat_friend")
    }

    private fun share(activity: Activity, bean: WCShareBean, platform: String) {
        val shareBean = ShareHelper.instance.shareBean
        if (shareBean == null) {
            Toast.makeText(activity, "暂未获取到分享数据，请重新请求分享！", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.component = ComponentName(bean.wc_key ?: "", bean.wc_value ?: "")
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, shareBean.shareTitle)
            intent.putExtra(Intent.EXTRA_TEXT, "${shareBean.shareTitle}\n${shareBean.shareLink}")
            intent.putExtra("platform", platform)
            activity.startActivity(intent)
        } catch (e: Exception) {
            LogUtlis.e(e)
            Toast.makeText(activity, "分享插件打开失败", Toast.LENGTH_SHORT).show()
        }
    }
}
