/*
 * Draws a 180×60 captcha: a fresh random code in random colours and boldness on white, crossed by
 * random lines. The one shared instance keeps only the last code, so getCode answers for whichever
 * createBitmap ran most recently and is only meaningful after it.
 */
package com.jalvinor.utils.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.util.Random

/**
 * Image captcha: createBitmap draws a new random code, getCode returns the code last drawn.
 */
class ImageCodeUtil private constructor() {
    private val random = Random()
    /**
     * Empty until the first createBitmap.
     */
    private var mCode = ""

    fun createBitmap(): Bitmap {
        mCode = (1..CODE_LENGTH).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = FONT_SIZE
        mCode.forEachIndexed { i, c ->
            paint.color = randomColor()
            paint.isFakeBoldText = random.nextBoolean()
            // Characters sit 40 px apart starting at x 15 (15, 55, 95, 135), each with a baseline
            // between 40 and 54.
            canvas.drawText(c.toString(), 15f + i * 40f, 40f + random.nextInt(15), paint)
        }
        paint.strokeWidth = 2f
        // The lines are drawn after the text so they cross it.
        repeat(LINE_COUNT) {
            paint.color = randomColor()
            canvas.drawLine(random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(),
                    random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(), paint)
        }
        return bitmap
    }

    fun getCode(): String = mCode

    /**
     * Each channel stays below 200, so nothing drawn matches the white background.
     */
    private fun randomColor(): Int = Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200))

    companion object {
        private const val CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ"
        private const val CODE_LENGTH = 4
        private const val WIDTH = 180
        private const val HEIGHT = 60
        private const val FONT_SIZE = 36f
        private const val LINE_COUNT = 4

        private val sInstance by lazy { ImageCodeUtil() }

        fun getInstance(): ImageCodeUtil = sInstance
    }
}
