package com.jalvinor.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.jalvinor.utils.log.LogUtlis
import java.io.File
import java.io.FileOutputStream

object ImageUtils {
    /**
     * Writes the bitmap as a JPEG into the app's external pictures folder (where a share target can
     * read it); null if writing fails.
     */
    fun saveImageToFile(context: Context, bmp: Bitmap, fileName: String): File? {
        // Falls back to internal storage when external storage is unavailable.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val file = File(dir, fileName)
        return try {
            // use closes the stream even when compress throws.
            FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file
        } catch (e: Exception) {
            LogUtlis.e(e)
            null
        }
    }

    /**
     * Adds the bitmap to the phone's photo gallery and tells the user whether it worked.
     */
    @Suppress("DEPRECATION")
    fun saveImageToGallery(context: Context, bmp: Bitmap) {
        val uri = try {
            // insertImage returns null or throws on failure; both count as failure.
            MediaStore.Images.Media.insertImage(context.contentResolver, bmp, "IMG_" + System.currentTimeMillis(), null)
        } catch (e: Exception) {
            LogUtlis.e(e)
            null
        }
        // Always tells the user the outcome, success or not.
        Toast.makeText(context, if (uri != null) "已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
    }
}
