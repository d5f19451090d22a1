package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * Floating picture on the article detail; a tap opens url.
 */
class SetContentModle : BaseModle() {
    /**
     * Both stay null when the reply leaves them out, so there is no picture and no link.
     */
    var img_url: String? = null
    var url: String? = null
}
