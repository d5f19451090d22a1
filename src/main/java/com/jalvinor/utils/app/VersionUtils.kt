/*
 * Reads this package's own PackageInfo for its version code and name.
 */
package com.jalvinor.utils.app

import android.content.Context

/**
 * This app's installed version.
 */
object VersionUtils {
    /**
     * versionCode is deprecated on newer APIs, so the warning is silenced.
     */
    @Suppress("DEPRECATION")
    fun getLocalVersion(context: Context): Int =
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /**
     * A missing versionName comes back as an empty string.
     */
    fun getLocalVersionName(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
