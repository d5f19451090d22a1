/*
 * Glide bitmap transformation that center-crops the decoded image to the target size and then
 * redraws it onto a pooled ARGB_8888 bitmap through a shader-filled rounded rectangle, which cuts
 * off the corners. The corner radius is fixed at construction by converting the dp argument to
 * pixels. transform passes the crop result straight into roundCrop.
 */
package com.jalvinor.base.view

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

/**
 * @File glide圆角转换（不带背景）
 */
class GlideRoundTransform
/**
 * construct with dp
 *
 * @param dp dp
 */
(dp: Int) : BitmapTransformation() {

    // Corner radius in pixels. It is set once in init and read by transform and getId.
    private var radius = 0f

    init {
        // Converts dp to px with the system screen density. For example, dp 8 at density 3.0 gives
        // 24f.
        radius = Resources.getSystem().displayMetrics.density * dp
    }

    override fun transform(pool: BitmapPool,
                           toTransform: Bitmap,
                           outWidth: Int,
                           outHeight: Int): Bitmap? {
        // Scales and crops the image to fill outWidth by outHeight, so roundCrop rounds a bitmap
        // that is already the final size.
        val bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return roundCrop(pool, bitmap, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

    fun getId(): String {
        // Returns the class name followed by the radius rounded to an integer. For example, radius
        // 24.0 appends 24.
        return javaClass.name + Math.round(radius)
    }

    companion object {
        private fun roundCrop(pool: BitmapPool, source: Bitmap?, radius: Float): Bitmap? {
            if (source == null) return null
            val output = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint = Paint()
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.isAntiAlias = true
            val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
            // Only the rounded rectangle is filled, so nothing is drawn on the pixels outside the
            // corner arcs.
            canvas.drawRoundRect(rectF, radius, radius, paint)
            return output
        }
    }
}
