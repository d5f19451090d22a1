/*
 * Holds one user's profile reply: the data entry gives the id, avatar, gender, region, mobile
 * number and the bound master's id.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class UserInfoModile : BaseModle() {
    var data: DataBean? = null

    /**
     * first_user_id 0: no master bound. gender 1 is male.
     */
    class DataBean {
        var user_id: Int = 0
        var head_avatar: String? = null
        var gender: Int = 0
        var province_name: String? = null
        var city_name: String? = null
        var mobile: String = ""
        var first_user_id: Int = 0
    }
}
