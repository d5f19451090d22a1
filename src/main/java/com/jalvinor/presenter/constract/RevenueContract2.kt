/*
 * Loads one page of daily detail records and hands the whole IncomeRecordModle2 to the view, with
 * the request on the io scheduler and the callback on the main thread.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.IncomeRecordModle2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface RevenueContract2 {
    interface RevenueView : BaseMvpView {
        fun showData(modle: IncomeRecordModle2)
    }

    class RevenuePresenter(private val v: RevenueView) : BaseMvpPresenter(v) {
        /**
         * mpage goes to everyday_detail unchanged; the full model reaches showData rather than
         * being split into list and header, and errors go to showErr.
         */
        fun requestData(mpage: Int) {
            ApiManager.everyday_detail(mpage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<IncomeRecordModle2>() {
                    override fun onSuccess(o: IncomeRecordModle2) {
                        if (isViewAttached) {
                            v.showData(o)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
