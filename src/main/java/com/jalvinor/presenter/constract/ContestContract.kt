/*
 * Loads contest data for a ContestView: ContestPresenter.megagame requests it on the io scheduler,
 * then on the main thread passes the model to showData or the failure to showErr, in both cases
 * only while the view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.base.utils.WebViewUtils
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ContestModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ContestContract {

    interface ContestView : BaseMvpView {
        fun showData(modle: ContestModle)
    }

    class ContestPresenter(private val v: ContestView) : BaseMvpPresenter(v) {

        fun megagame() {
            ApiManager.megagame().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ContestModle>() {
                        override fun onSuccess(o: ContestModle) {
                            if (isViewAttached) {
                                // activity_explain is replaced in place with the result of
                                // WebViewUtils.getNewContent2 before the model reaches the view,
                                // so showData receives the converted text rather than the raw
                                // server value.
                                o.activity_explain = WebViewUtils.getNewContent2(o.activity_explain!!)
                                v.showData(o)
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
