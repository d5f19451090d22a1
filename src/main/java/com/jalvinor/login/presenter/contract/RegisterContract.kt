/*
 * Registration, password reset, SMS code and cpl_type requests. Each presenter method calls a
 * LoginManager request on an IO thread and handles the reply on the main thread. Errors go to
 * showErr and successes go to a view callback, both only while the view is attached. A successful
 * code request starts a 60-second countdown held in mTimer. It reports the remaining seconds to
 * the view each second and calls endMobileCode when it ends. closeTimer is the only way to stop
 * the countdown early.
 */
package com.jalvinor.login.presenter.contract

import android.os.CountDownTimer

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface RegisterContract {


    interface RegisterView : BaseMvpView {

        fun callBackfinish()

        fun callBackImageCode()

        fun updataMobileCodeStatus(time: Long)
        fun endMobileCode()
    }


    class RegisterPresenter(private val v: RegisterView) : BaseMvpPresenter(v) {
        /**
         * Non-null only while a countdown runs; startTimer checks it to avoid starting a second
         * timer.
         */
        private var mTimer: CountDownTimer? = null


        /**
         * 获取手机验证码
         */
        fun requestMobileCode(mobile: String, type: Int) {

            // Paired with hideLoading in both onError and onSuccess, so the loading state is
            // cleared whatever the outcome.
            v.showLoading()

            // type is sent as its decimal string, e.g. 2 becomes "2".
            LoginManager
                    .requestMobileCode(mobile, type.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onError(errorType: Int, msg: String?) {
                            v.hideLoading()
                            LogUtlis.e("验证码获取失败 : $msg")
                            if (isViewAttached) v.showErr(errorType, msg)
                        }

                        override fun onSuccess(o: BaseModle) {
                            v.hideLoading()
                            // The countdown starts only after the server accepts the request; if
                            // one is already running, startTimer leaves it untouched rather than
                            // restarting it.
                            startTimer()
                        }
                    })

        }


        /**
         * 注册
         */
        fun doRegister(mobile: String, code: String, password: String, inviteCode: String) {
            LoginManager
                    .doRegister(mobile, code, password, inviteCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onError(errorType: Int, msg: String?) {
                            LogUtlis.e("注册失败：$msg")
                            if (isViewAttached) v.showErr(errorType, msg)
                        }

                        override fun onSuccess(o: BaseModle) {
                            LogUtlis.d("注册成功")
                            if (isViewAttached) v.callBackfinish()
                        }
                    })

        }


        /**
         * 找回密码
         */
        fun resetPassword(mobile: String, code: String, password: String) {
            LoginManager
                    .retrievePassword(mobile, code, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onError(errorType: Int, msg: String?) {
                            LogUtlis.e("找回密码失败：$msg")
                            if (isViewAttached) v.showErr(errorType, msg)
                        }

                        override fun onSuccess(o: BaseModle) {
                            LogUtlis.d("找回密码成功")
                            if (isViewAttached) v.callBackfinish()
                        }
                    })
        }

        /**
         * 后偶判断
         */
        fun cpl_type() {
            // On success the view is told through callBackImageCode; failures go to showErr like
            // the other requests.
            LoginManager
                    .cpl_type()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onError(errorType: Int, msg: String?) {
                            LogUtlis.e("找回密码失败：$msg")
                            if (isViewAttached) v.showErr(errorType, msg)
                        }

                        override fun onSuccess(o: BaseModle) {
                            LogUtlis.d("找回密码成功")
                            if (isViewAttached) v.callBackImageCode()
                        }
                    })
        }


        private fun startTimer() {

            // Guard that keeps a single countdown alive across repeated successful requests.
            if (mTimer != null) return

            // 60000 ms in total, ticking every 1000 ms.
            mTimer = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    LogUtlis.e("倒计时结束")
                    if (isViewAttached) v.endMobileCode()
                    // Clearing mTimer here lets the next successful code request start a fresh
                    // countdown.
                    closeTimer()

                }

                override fun onTick(millisUntilFinished: Long) {
                    LogUtlis.e("手机验证倒计时: $millisUntilFinished")
                    // Integer division truncates, e.g. 59,870 ms left is shown as 59 and 999 ms as
                    // 0.
                    if (isViewAttached) v.updataMobileCodeStatus(millisUntilFinished / 1000)
                }


            }

            mTimer?.start()
        }

        /**
         * Does nothing when no timer is running, so it can be called more than once.
         */
        fun closeTimer() {

            if (mTimer != null) {
                mTimer?.cancel()
                mTimer = null
            }
        }

    }


}
