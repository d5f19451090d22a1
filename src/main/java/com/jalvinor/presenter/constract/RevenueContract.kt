/*
 * Pages through income records for a RevenueView: each response, fetched on the io scheduler and
 * delivered on the main thread, fills both the record list and the header money summary.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.IncomeRecordModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface RevenueContract {
    interface RevenueView : BaseMvpView {
        /**
         * Receives one page of records, which may be null.
         */
        fun showData(modle: List<IncomeRecordModle.DataBean>?)
        ///
        /// 刷新 可提现 总收益
        ///
        fun showHeaderData(bean: IncomeRecordModle.MoneyBean?)
    }

    ///
    /// 收益记录的 presenter
    ///
    class RevenuePresenter(private val v: RevenueView) : BaseMvpPresenter(v) {
        /**
         * type and mpage go to income_record unchanged; on success the list is shown before the
         * header, both taken from the same response, and errors go to showErr.
         */
        fun requestData(type: String, mpage: Int) {
            ApiManager.income_record(type, mpage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<IncomeRecordModle>() {
                    override fun onSuccess(o: IncomeRecordModle) {
                        if (isViewAttached) {
                            v.showData(o.data)
                            v.showHeaderData(o.userinfo)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
