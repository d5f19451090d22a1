package com.jalvinor.presenter.modle.bean

/**
 * A cash voucher; v_id is its id for claiming and withdrawing.
 */
class CardBean {
    var v_id: Int = 0
    /**
     * title defaults to an empty string, and the other texts may be null.
     */
    var title: String = ""
    var content: String? = null
    var ico: String? = null
    var expire_time: String? = null
}
