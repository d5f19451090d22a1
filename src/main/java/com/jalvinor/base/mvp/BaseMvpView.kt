/*
 * Callbacks a presenter uses to show messages, typed errors and loading state.
 */
package com.jalvinor.base.mvp

/**
 * View 基类
 */

interface BaseMvpView {

    fun showMsg(msg: String?)

    /**
     * 显示网络请求错误信息
     */
    fun showErr(errorType: Int, msg: String?)


    fun showLoading()

    fun hideLoading()
}
