package com.jalvinor.login.ui.callback

/**
 * Told by LoginHelper how a login it started ended.
 */
interface LoginCallBack {
    fun loginSuccess()

    /**
     * Spelled loginCancle; every implementation must override this exact name.
     */
    fun loginCancle()
}
