/*
 * Fetches one page of withdrawal bill entries of a given type and hands the list to the view. The
 * request runs on the io scheduler, delivers on the Android main thread, and reaches the view only
 * while it is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.WithDrawModle
import com.jalvinor.presenter.modle.bean.IncomeBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface WithDrawBillContract {
    interface WithDrawBillView : BaseMvpView {
        fun showData( modle: MutableList<IncomeBean>)
    }

    class WithDrawBillPresenter(private val v: WithDrawBillView) : BaseMvpPresenter(v) {

        /**
         * type and mPage go straight to ApiManager.bill. The presenter keeps no paging state, so
         * the caller must track which page comes next.
         */
        fun bill(type: String, mPage : Int) {
            ApiManager.bill(type, mPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<WithDrawModle>() {
                        override fun onSuccess(o: WithDrawModle) {
                            if (isViewAttached) {
                                // data is forced non-null, so a successful response with no list
                                // throws instead of showing an empty page.
                                v.showData(o.data!!)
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
