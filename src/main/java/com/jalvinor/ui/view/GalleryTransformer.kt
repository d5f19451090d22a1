package com.jalvinor.ui.view

import android.support.v4.view.ViewPager
import android.view.View

/**
 * Gallery effect for the poster pager: the centred page is full size, its neighbours are scaled
 * down and faded the further they sit from the centre.
 */
class GalleryTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // The offset is capped at 1. Position 0.5 gives scale 0.925 and alpha 0.8, and 1 or beyond
        // gives 0.85 and 0.6.
        val offset = Math.min(Math.abs(position), 1f)
        val scale = 1f - offset * (1f - MIN_SCALE)
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - offset * (1f - MIN_ALPHA)
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.6f
    }
}
