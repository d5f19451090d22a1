/*
 * Loads TransmitModle data for one view and wraps the request in the view's loading indicator.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.TransmitModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface TransmitContract {
    interface TransmitView : BaseMvpView {
        fun showData(modle: TransmitModle)
    }

    class TransmitPresenter(private val v: TransmitView) : BaseMvpPresenter(v) {

        /**
         * showLoading is called before subscribing, and each outcome calls hideLoading, so the
         * indicator clears on both success and failure while the view is attached.
         */
        fun requestData() {
            if (isViewAttached) {
                v.showLoading()
            }
            ApiManager.transmit()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<TransmitModle>() {
                        override fun onSuccess(o: TransmitModle) {
                            if (isViewAttached) {
                                v.showData(o)
                                // The data is shown before the loader is hidden; on error the
                                // loader is hidden first and showErr runs after it.
                                v.hideLoading()
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.hideLoading()
                                v.showErr(errorType, msg)
                            }
                        }
                    })

        }
    }
}
