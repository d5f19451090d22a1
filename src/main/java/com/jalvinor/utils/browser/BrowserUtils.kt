package com.jalvinor.utils.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

object BrowserUtils {
    /**
     * Opens the url in the phone's browser; an empty url does nothing.
     */
    fun openBrowser(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) return
        // The intent carries no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity; with no
        // app that can view the url this throws ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
