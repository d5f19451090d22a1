/*
 * Loads ranking data for a LeaderboardView: requestData passes its type string straight to
 * ApiManager.seniority, runs the call on the io scheduler and delivers on the main thread.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.SeniorityModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface LeaderboardContract {

    interface LeaderboardView : BaseMvpView {
        fun showData(modle: SeniorityModle)
    }

    class LeaderboardPresenter(private val v: LeaderboardView) : BaseMvpPresenter(v) {

        /**
         * Each call starts its own request, and each reply calls showData when it arrives.
         */
        fun requestData(type:String) {
            ApiManager.seniority(type).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<SeniorityModle>() {
                        override fun onSuccess(o: SeniorityModle) {
                            if (isViewAttached) {
                                // The whole SeniorityModle goes to the view unchanged; errors
                                // reach showErr instead, and neither callback touches the view
                                // once it has detached.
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
