/*
 * Password login flow: the presenter sends the mobile number and password through
 * LoginManager.doLogin on an IO thread and handles the reply on the main thread. On success it
 * stores the token, tells the view, then posts a login-success event on RxBus. Errors reach the
 * view through showErr only while it is attached.
 */
package com.jalvinor.login.presenter.contract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.presenter.modle.LoginModle
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.utils.rx.RxBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface LoginContract {


    interface LoginView : BaseMvpView {
        fun callBackLogin(msg: String)
    }


    class LoginPresenter(private val v: LoginView) : BaseMvpPresenter(v) {

        fun login(mobile: String, password: String) {

            LoginManager
                    .doLogin(mobile, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<LoginModle>() {
                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) v.showErr(errorType, msg)
                        }

                        override fun onSuccess(o: LoginModle) {
                            // saveUser runs first so that GlobalConfig.login_ToKen is already set
                            // when the view callback and the RxBus listeners, such as
                            // LoginHelper.isLogin, read it.
                            saveUser(mobile, password, o.token)

                            if (isViewAttached) v.callBackLogin(o.msg)

                            // Posted even if the view has detached; LoginHelper listens for this
                            // event to fire its pending LoginCallBack.
                            RxBus.post(LoginStatusBean(LoginStatusBean.Login_Success_Code))
                        }
                    })
        }

        fun saveUser(phone: String, password: String, token: String?) {

            // Set synchronously, so isLogin() sees it at once; a null token becomes an empty
            // string, which isLogin() treats as logged out.
            GlobalConfig.login_ToKen = token ?: ""

            // The emitted value is only a trigger to run the preference writes on an IO thread; it
            // is never read.
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe {
                        // Kept for the login screen's prefill and the token restore at start-up.
                        LoginSharedPreference.loginMobile = phone
                        LoginSharedPreference.loginPassword = password
                        LoginSharedPreference.loginToken = token ?: ""
                    }
        }
        
        
    }

}
