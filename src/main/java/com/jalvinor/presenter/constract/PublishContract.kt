/*
 * Backs a PublishView with two independent requests: contribute loads explanation text, and
 * contribute_add submits a URL with an article type and returns the server's message. Both run on
 * the io scheduler, call back on the main thread and report failures through showErr; only
 * contribute_add shows a loading state.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.PublishModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface PublishContract {
    interface PublishView : BaseMvpView {
        fun showExplain(msg: String?)
        fun showaddBack(msg: String?)
    }
    class PublishPresenter(private val v: PublishView) : BaseMvpPresenter(v) {
        /**
         * Only the explain field of the response reaches the view.
         */
        fun contribute() {
            ApiManager.contribute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<PublishModle>() {
                    override fun onSuccess(o: PublishModle) {
                        if (isViewAttached) {
                            v.showExplain(o.explain)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)
                        }
                    }
                })
        }

        /**
         * c_url and article_type go to the server unchanged; no check is made on them here.
         */
        fun contribute_add(c_url: String, article_type: Int) {
            if (isViewAttached) v.showLoading()
            ApiManager.contribute_add(c_url, article_type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            if (isViewAttached) {
                                // Loading is hidden before the message is shown, and only the base
                                // msg field of the response is passed on.
                                v.hideLoading()
                                v.showaddBack(o.msg)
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
