/*
 * Login response: BaseModle plus the returned token and a first_tyoe integer.
 */
package com.jalvinor.login.presenter.modle

import com.jalvinor.base.modle.BaseModle

class LoginModle : BaseModle() {
    var token: String? = null
    var first_tyoe: Int = 0
}
