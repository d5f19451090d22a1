/*
 * Holds the user-info reply under its own key names; unset fields stay null, and sex stays 0.
 */
package com.run.presenter.modle.login

/**
 * WeChat sns/userinfo reply.
 */
class WCUser {
    var openid: String? = null
    var nickname: String? = null
    var sex: Int = 0
    var headimgurl: String? = null
    var unionid: String? = null
}
