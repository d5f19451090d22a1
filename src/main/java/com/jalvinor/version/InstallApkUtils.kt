/*
 * Starts the system installer for an APK file. From API 24 it passes a content URI from
 * VersionFileProvider; below that it passes a plain file URI. A missing file or context returns
 * silently, and any exception is only logged.
 */
package com.jalvinor.version

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.version.provider.VersionFileProvider
import java.io.File

object InstallApkUtils {
    /**
     * 安装
     * @param context 上下文
     * @param file apk
     */
    fun installApk(context: Context?, file: File?) {
        if (file == null || !file.exists()) return
        if (context == null) return
        try {
            val intent = Intent()
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Intent.ACTION_VIEW
            //7.0 适配
            val data: Uri
            if (Build.VERSION.SDK_INT >= 24) {
                data = VersionFileProvider.getUriForFile(context, GlobalConfig.AppAuthorities, file)
                // The read grant lets the installer open the content URI, which it could not read
                // otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                data = Uri.fromFile(file)
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive")
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtlis.e(e.toString())
        }

    }
}
