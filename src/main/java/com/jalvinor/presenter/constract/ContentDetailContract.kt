/*
 * Fetches one piece of content by rid and hands its content string to a ContentDetailView. The
 * request runs on the io scheduler and reports on the main thread, and errors go to showErr while
 * the view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.DyContentModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ContentDetailContract {

    interface ContentDetailView : BaseMvpView {
        fun showContent(content: String?)
    }

    class ContentDetailPresenter(private val v: ContentDetailView) : BaseMvpPresenter(v) {

        fun problemContent(rid: Int) {
            ApiManager.problemContent(rid).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<DyContentModle>() {
                        override fun onSuccess(o: DyContentModle) {
                            // A response without data produces no view call at all, so the screen
                            // keeps whatever it already showed; when data exists, its content may
                            // still be null, which showContent accepts.
                            if (o.data != null) {
                                if (isViewAttached) {
                                    v.showContent(o.data?.content)
                                }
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
