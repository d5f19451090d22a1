/*
 * Fetches one page of the invite list with the given order on an IO thread and delivers it to the
 * view on the main thread. A response with null data becomes an empty list, so showData always
 * gets a non-null list. Failures go to showErr, and both paths do nothing once the view is
 * detached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ApprenticeModle
import com.jalvinor.presenter.modle.bean.ApprenticeBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ApprenticeContract {
    interface ApprenticeView : BaseMvpView {
        fun showData(data: MutableList<ApprenticeBean>)
    }

    class ApprenticePresenter(private val v: ApprenticeView) : BaseMvpPresenter(v) {
        fun invite_list(mPage: Int,order:Int) {
            ApiManager.invite_list(mPage,order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApprenticeModle>() {
                    override fun onSuccess(o: ApprenticeModle) {
                        if (isViewAttached) v.showData(o.data ?: mutableListOf())
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
