/*
 * Submits user feedback text and reports the outcome to a FeedBackView. feedBack sends the request
 * on the io scheduler, then on the main thread passes the server message to submitSucdess or the
 * failure to showErr, only while the view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.presenter.api.ApiManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface FeedBackContract {

    interface FeedBackView : BaseMvpView {
        fun submitSucdess(msg: String)
    }

    class FeedBackPresenter(private val v: FeedBackView) : BaseMvpPresenter(v) {

        fun feedBack(content: String) {
            // The first argument is an empty string and the content goes second; the third is the
            // login mobile from LoginSharedPreference, read at the time of the call.
            ApiManager.feedback("",content, LoginSharedPreference.loginMobile).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            if (isViewAttached) {
                                v.submitSucdess(o.msg)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }

                        }
                    })
        }
    }
}
