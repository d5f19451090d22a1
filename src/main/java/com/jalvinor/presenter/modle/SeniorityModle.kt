/*
 * Reply of ApiService.seniority; its amounts and ranks are strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * Ranking: the user's own row (userinfo) and the ranked list.
 */
class SeniorityModle : BaseModle() {
    var userinfo: UserInfoBean? = null
    var list: MutableList<ListBean>? = null

    class UserInfoBean {
        var user_id: Int = 0
        /**
         * Only the user's own row carries a WeChat nickname; list rows carry only mobile.
         */
        var wechat_nick_name: String? = null
        var head_avatar: String? = null
        var mobile: String? = null
        var profit_total: String? = null
    }

    class ListBean {
        var user_id: Int = 0
        var head_avatar: String? = null
        var mobile: String? = null
        var profit_total: String? = null
        /**
         * num is a String here, while ContestModle.ListBean.num is an Int.
         */
        var num: String? = null
    }
}
