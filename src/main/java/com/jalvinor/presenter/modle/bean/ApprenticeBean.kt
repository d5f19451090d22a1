/*
 * Mutable data holder: an integer user id defaulting to zero plus nullable string fields.
 */
package com.jalvinor.presenter.modle.bean

class ApprenticeBean {

    var user_id: Int = 0
    var bonus_grant: String? = null
    var bonus_amount: String? = null
    var mobile: String? = null
    var head_avatar: String? = null
    var profit_total: String? = null
}
