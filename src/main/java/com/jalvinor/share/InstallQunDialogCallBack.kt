/*
 * Dialog answer that opens the group-share plugin's download link, downloadUrl_qun, in a browser
 * on confirm, and does nothing on cancel.
 */
package com.jalvinor.share

import android.content.Context
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.utils.browser.BrowserUtils

/**
 * "是" downloads the group-share plugin.
 */
class InstallQunDialogCallBack(private val context: Context) : DialogCallBack {
    override fun onNext() {
        BrowserUtils.openBrowser(context, SharePluginConfig.downloadUrl_qun)
    }

    override fun cancle() {
    }
}
