package com.jalvinor.base.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalvinor.base.view.GlideRoundTransform

/**
 * Loads a url into an ImageView; a null context (a detached fragment) loads nothing.
 */
object GlideUtils {
    fun loadImage(context: Context?, url: String?, imageView: ImageView) {
        // Returns without touching the view, which keeps whatever it showed before.
        if (context == null) return
        Glide.with(context).load(url).into(imageView)
    }

    fun loadCircleImage(context: Context?, url: String?, imageView: ImageView) {
        if (context == null) return
        // circleCropTransform keeps the centred circle, so a non-square image loses its edges.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }

    /**
     * Centre-cropped with corners rounded by radius dp.
     */
    fun loadRoundImage(context: Context?, url: String?, imageView: ImageView, radius: Int) {
        if (context == null) return
        // radius goes to GlideRoundTransform as is; this helper does no conversion of its own.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(GlideRoundTransform(radius))).into(imageView)
    }
}
