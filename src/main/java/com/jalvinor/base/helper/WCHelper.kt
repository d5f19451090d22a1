package com.jalvinor.base.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.jalvinor.base.R
import com.jalvinor.utils.wc.WcUtils

object WCHelper {
    /**
     * Copies the text to the clipboard under the label, then opens WeChat so the user can paste it;
     * if WeChat is not installed, offers to download it instead.
     */
    fun copyAnnOpenWechat(label: String, text: String, activity: AppCompatActivity) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is set before WeChat opens, so the text is ready to paste there.
        clipboard.primaryClip = ClipData.newPlainText(label, text)
        // The toast reads as the label followed by copy_success.
        Toast.makeText(activity, label + activity.getString(R.string.copy_success), Toast.LENGTH_SHORT).show()
        if (WcUtils.isWeixinAvilible(activity)) {
            // Only reached when isWeixinAvilible reports WeChat installed, so a launch intent is
            // expected.
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage("com.tencent.mm"))
        } else {
            WcUtils.checkWcInstall(activity)
        }
    }
}
