/*
 * Event sent through RxBus to report login success, cancellation or logout as an integer code,
 * which LoginHelper matches on mCode.
 */
package com.jalvinor.login.presenter.modle.bean

class LoginStatusBean(private val code: Int) {


    var mCode = code


    companion object {

        /** 登录成功 */
        const val Login_Success_Code = 1

        /** 登录取消 */
        const val Login_Success_Cancle = 2

        /** 退出登录 */
        const val Logout_Success_Code = 3

    }
}
