/*
 * Backs the sign screen with two independent requests: fetching the sign info and performing the
 * sign. Each request subscribes on the io scheduler, observes on the Android main thread, and
 * forwards the BaseObserver outcome to the view only while isViewAttached is true. The two
 * requests route errors differently. Info failures go to the shared showErr with their error type,
 * while sign failures go to callSignFail with only the message.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.SignModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface SignContract {
    interface SignView : BaseMvpView {
        fun showSignData(modle: SignModle)

        fun callBackSign(msg: String)

        fun callSignFail(msg: String?)
    }

    class SignPresenter(private val v: SignView) : BaseMvpPresenter(v) {
        /**
         * Hands the whole SignModle to showSignData unchanged, so the view decides which fields to
         * display.
         */
        fun requestSignInfo() {
            ApiManager.sign_info()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<SignModle>() {
                        override fun onSuccess(o: SignModle) {
                            if (isViewAttached) {
                                v.showSignData(o)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        fun sign() {
            ApiManager.sign()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            if (isViewAttached) {
                                // The server message carried in the BaseModle becomes the success
                                // text shown by the view.
                                v.callBackSign(o.getMsg())
                            }
                        }

                        // msg may be null, and callSignFail accepts a nullable msg for that case.
                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.callSignFail(msg)
                            }
                        }
                    })
        }
    }
}
