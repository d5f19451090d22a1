/*
 * Exposes the saved login mobile, password and token as properties backed by SharePreferenceUtils
 * under the keys MOBILE, PASSWORD and TOKEN. Reads default to an empty string.
 */
package com.jalvinor.login.presenter

import com.jalvinor.base.BaseApplication
import com.jalvinor.utils.data.SharePreferenceUtils

object LoginSharedPreference {

    /*登录手机*/
    var loginMobile: String
        get() = SharePreferenceUtils.get(BaseApplication.context, "MOBILE", "") as String
        set(mobile) {
            SharePreferenceUtils.put(BaseApplication.context, "MOBILE", mobile)
        }

    /*登录密码*/
    var loginPassword: String
        get() = SharePreferenceUtils.get(BaseApplication.context, "PASSWORD", "") as String
        set(password) {
            SharePreferenceUtils.put(BaseApplication.context, "PASSWORD", password)
        }

    /*登录token*/
    var loginToken: String?
        get() = SharePreferenceUtils.get(BaseApplication.context, "TOKEN", "") as String
        set(token) {
            // Assigning null throws a NullPointerException before anything is stored.
            SharePreferenceUtils.put(BaseApplication.context, "TOKEN", token!!)
        }

}
