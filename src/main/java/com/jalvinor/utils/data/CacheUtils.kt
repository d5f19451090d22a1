package com.jalvinor.utils.data

import android.content.Context
import java.io.File
import java.text.DecimalFormat

/**
 * The app's internal and external cache folders.
 */
object CacheUtils {

    /**
     * Their size in megabytes, e.g. "0M" or "1.25M".
     */
    fun getTotalCacheSize(context: Context): String {
        // externalCacheDir is null when external storage is unavailable and then counts as 0.
        val size = folderSize(context.cacheDir) + folderSize(context.externalCacheDir)
        // E.g. 1,310,720 bytes / 1024 / 1024 = 1.25 -> "1.25M".
        return DecimalFormat("0.##").format(size / 1024.0 / 1024.0) + "M"
    }

    /**
     * Deletes what they hold; the folders themselves stay.
     */
    fun clearAllCache(context: Context) {
        // listFiles is null for a missing folder, and then nothing is deleted.
        context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun folderSize(dir: File?): Long =
            dir?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
}
