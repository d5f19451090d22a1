/*
 * Reply of ApiService.invite. Counts, explanation texts, links and share card details arrive
 * together in one call and are read into these fields by name.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class InviteModle : BaseModle() {
    var first_num: Int = 0
    var second_num: Int = 0
    var count_all: String? = null
    var today_count: String? = null
    var yesterday_count: String? = null
    var first_user_id: String? = null
    var explains: String? = null
    var explain: String? = null
    /**
     * Title, description and picture of the share card; it stays null when the reply has none.
     */
    var share: ShareInfoBean? = null
    var shareType: Int = 0
    var url: String? = null
    var friend_url: String? = null
    /**
     * Poster text; commas mark the line breaks.
     */
    var template_msg: String? = null

    class ShareInfoBean {
        var title: String? = null
        var content_describe: String? = null
        var share_picture: String? = null
    }
}
