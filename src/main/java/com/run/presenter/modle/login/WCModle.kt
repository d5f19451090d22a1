/*
 * Holds the token reply's fields under the reply's own key names; unset fields stay null, and
 * expires_in stays 0.
 */
package com.run.presenter.modle.login

/**
 * WeChat sns/oauth2/access_token reply.
 */
class WCModle {
    var access_token: String? = null
    var expires_in: Int = 0
    var refresh_token: String? = null
    var openid: String? = null
    var scope: String? = null
    var unionid: String? = null
}
