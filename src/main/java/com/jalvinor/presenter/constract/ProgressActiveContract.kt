/*
 * Loads one progress model for a ProgressView, showing a loading state while the request runs on
 * the io scheduler and delivering its result on the main thread.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ProgressArtiveModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ProgressActiveContract {
    interface ProgressView : BaseMvpView {
        fun showData(modle: ProgressArtiveModle)
    }

    class ProgeressActivityPresenter(private val v: ProgressView) : BaseMvpPresenter(v) {
        fun requestData() {
            // Loading is shown before subscribing, so the view reflects the request as soon as it
            // starts.
            if (isViewAttached) v.showLoading()
            ApiManager.progress()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ProgressArtiveModle>() {
                        override fun onSuccess(o: ProgressArtiveModle) {
                            if (isViewAttached) {
                                // The data is shown first and the loading state hidden after, both
                                // only while the view is attached; failures go to showErr.
                                v.showData(o)
                                v.hideLoading()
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
