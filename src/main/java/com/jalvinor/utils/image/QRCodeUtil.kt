package com.jalvinor.utils.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.jalvinor.utils.log.LogUtlis

object QRCodeUtil {
    /**
     * A black-on-white QR code of the content; high error correction, so a logo may cover its centre.
     * Null if it cannot be encoded (e.g. empty content).
     */
    fun createQRCodeBitmap(content: String, width: Int, height: Int): Bitmap? {
        return try {
            // UTF-8 lets non-ASCII text encode; level H recovers about 30% of damaged modules;
            // MARGIN is the quiet zone in modules.
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8",
                    EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                    EncodeHintType.MARGIN to 1)
            // The matrix is scaled to width × height; empty content throws here and is caught
            // below.
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            // Row-major pixels: index it -> x = it % width, y = it / width; with width 200, index
            // 450 is (50, 2).
            val pixels = IntArray(width * height) { if (matrix.get(it % width, it / width)) Color.BLACK else Color.WHITE }
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            LogUtlis.e(e)
            null
        }
    }

    /**
     * A copy of the code with the logo drawn in its centre, a fifth of its width.
     */
    fun addLogo(src: Bitmap, logo: Bitmap): Bitmap? {
        // A mutable copy, because a Canvas cannot draw on an immutable bitmap; src is left
        // unchanged.
        val result = src.copy(Bitmap.Config.ARGB_8888, true) ?: return null
        // E.g. a 300-px code gets a 60-px logo square at (120, 120).
        val size = src.width / 5f
        val left = (src.width - size) / 2
        val top = (src.height - size) / 2
        // The logo is stretched to the square and does not keep its aspect ratio.
        Canvas(result).drawBitmap(logo, null, RectF(left, top, left + size, top + size), null)
        return result
    }
}
