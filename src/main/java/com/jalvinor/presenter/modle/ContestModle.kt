package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * 收徒大赛: the rules (HTML) and the ranking of apprentices recruited.
 */
class ContestModle : BaseModle() {
    var activity_explain: String? = null
    var list: MutableList<ListBean>? = null

    /**
     * An empty money marks a placeholder row.
     */
    class ListBean {
        var user_id: Int = 0
        var head_avatar: String? = null
        var num: Int = 0
        /**
         * Check money for empty before treating a row as a real entrant.
         */
        var money: String? = null
    }
}
