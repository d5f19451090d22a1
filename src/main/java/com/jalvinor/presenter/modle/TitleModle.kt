package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * Announcement dialog. type 0: content is HTML, 1: content is a picture URL. activityType picks
 * where its button leads (url for links).
 */
class TitleModle : BaseModle() {
    /**
     * An omitted type stays 0, so the content is treated as HTML.
     */
    var type: Int = 0
    var title: String? = null
    var content: String? = null
    var activityType: Int = 0
    var url: String? = null
}
