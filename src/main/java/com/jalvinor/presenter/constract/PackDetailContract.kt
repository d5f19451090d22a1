/*
 * Loads one page of package details for a PackDetailView: requestData passes its page number to
 * ApiManager.pack_list, runs the call on the io scheduler and answers on the main thread.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.PackageDetalModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface PackDetailContract {

    interface PackDetailView : BaseMvpView {
        fun callBackData(list: List<PackageDetalModle.PackBean>)
    }

    class PackDetailPresenter(private val v: PackDetailView) : BaseMvpPresenter(v) {

        fun requestData(page: Int) {
            ApiManager.pack_list(page).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<PackageDetalModle>() {
                        override fun onSuccess(o: PackageDetalModle) {
                            if (isViewAttached) {
                                // The list from the response goes to callBackData unchanged, and
                                // failures go to showErr. Both happen only while the view is
                                // attached, so a late reply after detaching is dropped.
                                v.callBackData(o.list)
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
