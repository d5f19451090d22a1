/*
 * Drives an article detail screen. requestData loads the article with its related articles and
 * collect state, saveArticle and saveArticleNO add it to or remove it from the collection,
 * little_tail fetches share logo data and set_content fetches content settings. Each method runs
 * its call on an IO thread, delivers on the main thread and talks to the view only while it is
 * attached. The collect state shown on the view follows the server: it is set from collect_type on
 * load and switched only after a collect or remove call succeeds.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.bean.ArticleBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ArticleDetailContract {
    interface ArticleDetailView : BaseMvpView {
        fun showArticleData(bean: ArticleDetailModle.ArticleDetailBean?)
        fun showCollect(collect: Boolean)
        fun showMoreArticle(out: MutableList<ArticleBean>)
        fun callBackSetContent(modle: SetContentModle?)
        fun callBackShareLogo(modle: ShareLogoModle?)
    }

    class ArticleDetailPresenter(val v: ArticleDetailView) : BaseMvpPresenter(v) {
        var money = ""

        fun requestData(articleid: Int) {
            // Loading is hidden only on the success path below; the error path goes straight to
            // showErr.
            if (isViewAttached) v.showLoading()
            ApiManager.articledetail(articleid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleDetailModle>() {
                    override fun onSuccess(o: ArticleDetailModle) {
                        if (isViewAttached) {
                            if (isViewAttached) v.hideLoading()
                            val out = o.list
                            // A null or empty related list is replaced by a one-item list holding
                            // a default ArticleBean, so showMoreArticle never receives an empty
                            // list.
                            if (out == null||out.isEmpty()) v.showMoreArticle(mutableListOf(ArticleBean()))
                            else   v.showMoreArticle(out)
                            // Only collect_type 1 counts as collected; any other value shows the
                            // article as not collected.
                            v.showCollect(o.collect_type == 1)
                            v.showArticleData(o.data)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
        fun saveArticle(articleid: Int) {
            ApiManager.article_collect(articleid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(o: BaseModle) {
                        if (isViewAttached) {
                            // The server message is shown first, then the state is set to true
                            // without reading anything else from the response.
                            v.showMsg(o.msg)
                            v.showCollect(true)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }

        fun saveArticleNO(articleid: Int) {
            ApiManager.collect_del(articleid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(o: BaseModle) {
                        if (isViewAttached) {
                            v.showMsg(o.msg)
                            // Mirrors saveArticle, but after a successful removal the state is set
                            // to false.
                            v.showCollect(false)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }

        fun little_tail() {
            ApiManager.little_tail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShareLogoModle>() {
                    override fun onSuccess(o: ShareLogoModle) {
                        if (isViewAttached) {
                            v.callBackShareLogo(o)
                        }
                    }

                    // Failures here reach the view as nothing, so callBackShareLogo simply never
                    // fires.
                    override fun onError(errorType: Int, msg: String?) {

                    }
                })
        }

        fun set_content() {
            ApiManager.set_content()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<SetContentModle>() {
                    override fun onSuccess(o: SetContentModle) {
                        if (isViewAttached) {
                            // Both the message and the whole response go to the view, so
                            // callBackSetContent never receives null from this path.
                            v.showMsg(o.msg)
                            v.callBackSetContent(o)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
