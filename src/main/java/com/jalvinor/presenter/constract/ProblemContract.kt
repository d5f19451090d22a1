/*
 * Fetches a list of user items for a given type and hands it to a ProblemView, running the request
 * on the io scheduler and delivering the result on the main thread.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.DynamicsModle
import com.jalvinor.presenter.modle.bean.UserItemBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ProblemContract {
    interface ProblemView : BaseMvpView {
        fun showData(list: List<UserItemBean>?)
    }

    class ProblemPresenter(private val v: ProblemView) : BaseMvpPresenter(v) {
        /**
         * type is passed to ApiManager.dynamics unchanged; the list handed to showData may be
         * null, and a failure goes to showErr instead.
         */
        fun dynamics(type: Int) {
            ApiManager.dynamics(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<DynamicsModle>() {
                    override fun onSuccess(o: DynamicsModle) {
                        if (isViewAttached) v.showData(o.data)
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
