package com.jalvinor.version.provider

import android.content.Context
import android.net.Uri
import android.support.v4.content.FileProvider
import java.io.File

/**
 * The app's FileProvider (authority GlobalConfig.AppAuthorities), giving the installer a content Uri
 * for a downloaded apk.
 */
class VersionFileProvider : FileProvider() {
    companion object {
        /**
         * authority must match the provider's manifest authority and the file must lie under one
         * of its configured paths, or this throws IllegalArgumentException.
         */
        fun getUriForFile(context: Context, authority: String, file: File): Uri =
                FileProvider.getUriForFile(context, authority, file)
    }
}
