/*
 * Drives a home screen: HomePresenter loads article lists by type into a HomeView and throttles a
 * popup request. initTime fetches the throttle interval in hours into mIntervalHours, and
 * checkArticleDialog compares the time since lastTime against it before calling initArticleDialog.
 * Both values live in the presenter, so the throttle lasts only as long as this instance. Article
 * requests deliver on the main thread and reach the view only while it is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.JiangeModle
import com.jalvinor.presenter.modle.TitleModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface HomeContract {

    interface HomeView : BaseMvpView {
        fun showData(lists: List<ArticleTypeModle.DataBean>?)
    }

    class HomePresenter(private val v: HomeView) : BaseMvpPresenter(v) {
        /**
         * Epoch milliseconds of the last popup request that passed the throttle; zero until the
         * first one.
         */
        private var lastTime: Long = 0
        /**
         * Stays zero until initTime succeeds; a failed fetch leaves the previous value in place.
         */
        private var mIntervalHours: Long = 0

        fun requestData(article_type: Int) {
            ApiManager.article(article_type).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ArticleTypeModle>() {
                        override fun onSuccess(o: ArticleTypeModle) {
                            if (isViewAttached) {
                                v.showData(o.data)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }


        fun initTime() {
            // The result is observed on the io scheduler, not the main thread; onSuccess only
            // stores the interval and never calls the view.
            ApiManager.jiange().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(object : BaseObserver<JiangeModle>() {
                        override fun onSuccess(o: JiangeModle) {
                            mIntervalHours = o.jiange
                        }

                        override fun onError(errorType: Int, msg: String?) {
                        }
                    })

        }

        // mIntervalHours is an interval in hours
        fun checkArticleDialog() {
            // While mIntervalHours is still zero the window is 0 ms, so every call proceeds.
            // lastTime is set before the request, so a failed request still starts a new window.
            val currentTimeMillis = System.currentTimeMillis()
            // With mIntervalHours of 2, the dialog is skipped within 2 * 60 * 60 * 1000 = 7200000 ms of
            // the last request; lastTime of zero means the first call always proceeds.
            if (lastTime > 0 && currentTimeMillis - lastTime < mIntervalHours * 60 * 60 * 1000) {
                return
            }
            lastTime = currentTimeMillis
            initArticleDialog()
        }

        /**
         * 获取弹窗内容
         */
        fun initArticleDialog() {
            ApiManager.activity().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<TitleModle>() {
                        override fun onSuccess(o: TitleModle) {

                        }

                        override fun onError(errorType: Int, msg: String?) {
                        }

                    })
        }

    }
}
