package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class SignModle : BaseModle() {
    /**
     * 1 when the user has signed in today.
     */
    var is_sign: Int = 0
    /**
     * sign_days stays 0 when the reply leaves it out.
     */
    var sign_days: Int = 0
}
