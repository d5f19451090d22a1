package com.jalvinor.base.helper

import android.content.Context
import com.jalvinor.utils.data.SharePreferenceUtils

object SharedPreferenceHelper {
    /**
     * Keeps the chosen share type (1 or 2, SharePluginConfig.shareType) across launches.
     */
    fun setShareType(context: Context, type: Int) {
        // The same key BaseApplication reads at launch; keep both in step.
        SharePreferenceUtils.put(context, "SHARE_TYPE", type)
    }
}
