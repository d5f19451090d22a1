package com.jalvinor.utils.app

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Status bar look: transparent over the content, with light (dark mode) or dark (light mode) icons.
 */
object StatusBarUtils {

    /**
     * Draws the content under a transparent status bar; needOffsetView, if given, moves down by the
     * status bar height so it stays visible.
     */
    fun setTransparentForImageViewInFragment(activity: Activity, needOffsetView: View?) {
        val window = activity.window
        // While FLAG_TRANSLUCENT_STATUS is set, statusBarColor is ignored;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the color to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // This assignment replaces every other flag, including SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so
        // call setLightMode afterwards.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        (needOffsetView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // The margin is added on each call, so calling twice for the same view moves it down
            // twice.
            it.topMargin += statusBarHeight(activity)
            needOffsetView.layoutParams = it
        }
    }

    /** Light status bar icons, for a dark header. */
    fun setDarkMode(activity: Activity) {
        val decorView = activity.window.decorView
        // Clears only the light-icons bit and keeps the other flags.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** Dark status bar icons, for a light header. */
    fun setLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    private fun statusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // With no such dimen the height is 0 and the view is not moved.
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
