/*
 * Converts between dp and pixels using the screen density.
 */
package com.jalvinor.utils.image

import android.content.Context

object SizeUtils {
    /**
     * Not rounded: 10 dp at density 1.5 gives 15.0.
     */
    fun dip2px(context: Context, dpValue: Float): Float = dpValue * context.resources.displayMetrics.density

    /** Pixels to dp, rounded. */
    fun px2db(context: Context, pxValue: Float): Int = (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()
}
