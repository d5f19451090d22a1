/*
 * Binds a teacher by id through a single request and reports the outcome to the view. The request
 * runs on the io scheduler and its result comes back on the Android main thread. Both the success
 * message and the error are dropped when the view is no longer attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface TeacherContract {
    interface TeacherView : BaseMvpView {
        fun showSuccess(msg: String)
    }

    class TeacherPresenter(private val v: TeacherView) : BaseMvpPresenter(v) {

        /**
         * teacheId is passed to ApiManager.boundTeacher as given, so an empty id still produces a
         * request.
         */
        fun bindTeacher(teacheId: String) {
            ApiManager.boundTeacher(teacheId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            if (isViewAttached) {
                                v.showSuccess(o.getMsg())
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
