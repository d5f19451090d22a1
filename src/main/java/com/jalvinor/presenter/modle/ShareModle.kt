package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * What to share for one article (the share record the server made).
 */
class ShareModle : BaseModle() {
    var share_data: ShareDataBean? = null

    class ShareDataBean {
        var title: String? = null
        var content_describe: String? = null
        var share_picture: String? = null
        var url: String? = null
        var friend_url: String? = null
        /**
         * sort defaults to an empty string, while the share texts above may be null.
         */
        var sort: String = ""
        var app: AppBean? = null
    }

    class AppBean {
        /**
         * The key and package default to empty strings, unlike the nullable share texts.
         */
        var shareAppKey: String = ""
        var shareAppPackAge: String = ""
    }
}
