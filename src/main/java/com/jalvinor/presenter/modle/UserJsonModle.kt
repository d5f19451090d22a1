package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * Personal centre: the user, the master, the day's figures, the describe_* notes and the activity
 * switches ("1" shows the activity) with their texts.
 */
class UserJsonModle : BaseModle() {
    var data: DataBean? = null
    /**
     * These fields sit beside data in the reply, not inside it.
     */
    var first_user_id: String? = null
    var count_income: String? = null
    /**
     * count_invite is an Int, while count_income stays a string.
     */
    var count_invite: Int = 0
    /**
     * pt_money defaults to an empty string, not null.
     */
    var pt_money: String = ""
    var sign_way: Int = 0
    var describe_zs: String? = null
    var describe_yk: String? = null
    var describe_ts: String? = null
    var describe_fc: String? = null
    /**
     * Each *_type switch is a string, and "1" shows the activity. Each *_msg below holds the text
     * for its switch.
     */
    var activity_type: String? = null
    var progress_type: String? = null
    var transmit_type: String? = null
    var pachira_macrocarpa_type: String? = null
    var activity_msg: String? = null
    var progress_msg: String? = null
    var transmit_msg: String? = null
    var pachira_msg: String? = null

    class DataBean {
        var user_id: Int = 0
        var mobile: String? = null
        var wechat_nick_name: String? = null
        var head_avatar: String? = null
        var profit_balance: String? = null
        var profit_total: String? = null
    }
}
