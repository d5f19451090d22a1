/*
 * Loads pages of articles from several endpoints and hands them to the view in one shared form.
 * Each request method runs its call on an IO thread and delivers on the main thread. Every success
 * path ends in initArticleList, which fills display fields on each bean from the response's shared
 * values, then reports the list and, for ordinary lists, the next page. The artice_type passed in
 * decides the item layout and whether paging is reported: 9 gives video items, while 1000 and 1001
 * skip paging. Errors go to showErr while the view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ArticleContract {
    interface ArticleView : BaseMvpView {
        fun callBackArticleList(data: ArrayList<ArticleBean>?)
        fun callBackPage(page:Int)
    }

   class ArticlePresenter(val v: ArticleView) : BaseMvpPresenter(v) {
        /**
         * Time of the last request that passed the throttle in requestArticleList; starting at 0
         * lets the first call through.
         */
        private var lastTime: Long = 0
        fun requestArticleList(category_id: Int, mpage: Int, artice_type: Int) {
            LogUtlis.e("position:" + category_id + "->" + mpage + "->" + artice_type)
            // Set before the throttle check, so the position is recorded even when the request
            // itself is dropped.
            GlobalConfig.currentArticlePosition = category_id
            val currentTimeMillis = System.currentTimeMillis()
            // Drops calls no more than 100 ms after the last accepted one. With lastTime at 1000,
            // a call at 1080 returns here, while one at 1101 proceeds and becomes the new
            // lastTime.
            if (currentTimeMillis - lastTime <= 100) return
            lastTime = currentTimeMillis
            ApiManager.articlelist(category_id, mpage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        if (isViewAttached) {
                            initArticleList(o, artice_type)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }


       fun mySearchArticleList(word: String, page: Int) {
           ApiManager.my_search(word, page)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(object : BaseObserver<ArticleModle>() {
                   override fun onSuccess(o: ArticleModle) {
                       // No attach check is needed here, since initArticleList checks
                       // isViewAttached before each view call.
                       initArticleList(o, 0)
                   }

                   override fun onError(errorType: Int, msg: String?) {
                       if (isViewAttached) v.showErr(errorType, msg)
                   }
               })
       }

        fun searchArticleList(word: String, page: Int) {
            ApiManager.search(word, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        initArticleList(o, 0)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }

        fun seniorityArticle(type: String, page: Int) {
            ApiManager.seniority_article(type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        initArticleList(o, 0)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }

        fun contribute_list( page: Int) {
            ApiManager.contribute_list( page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        // 1001 is at or above 1000, so no page callback follows this list.
                        initArticleList(o,1001)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }




        fun collect_list( page: Int) {
            ApiManager.collect_list( page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        // 1000 likewise skips the page callback.
                        initArticleList(o,1000)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
        fun initArticleList(modle: ArticleModle, artice_type: Int) {
            val data = modle.data
            // A null or empty page is reported as null and no page callback follows, so the view
            // must read null as no more data.
            if (data== null|| data.isEmpty()) {
                if (isViewAttached) v.callBackArticleList(null)
                return
            }
            val list = modle.data as ArrayList<ArticleBean>
            for (bean in list) {
                // Categories equal to highPrice_TYPE take the g_ title and money, and all others
                // take the a_ ones, joined by a colon.
                bean.activeMoney =
                    if (bean.category_id == ArticleBean.highPrice_TYPE) modle.g_title + ":" + modle.g_money else modle.a_title + ":" + modle.a_money
                // activeType is true when the matching type, g_type or a_type, is nonzero.
                bean.activeType =
                    !(if (bean.category_id == ArticleBean.highPrice_TYPE) modle.g_type == 0 else modle.a_type == 0)
                bean.g_type = modle.g_type
                bean.a_type = modle.a_type
                // A non-positive per-article money value falls back to the response-wide money.
                bean.money_view_user =
                    if (bean.money_view_user.toDouble() <= 0) modle.money else bean.money_view_user
                // Overwritten on each pass, so after the loop it holds the last bean's value.
                GlobalConfig.articlePrice=bean.money_view_user
                bean.artice_type_del = artice_type
                //容错
                bean.setItemType(ArticleBean.ARTICLE_TEXT)
                if (artice_type==9)bean.setItemType(ArticleBean.ARTICLE_VEDIO)
            }
            if (isViewAttached) {
                v.callBackArticleList(list)
                if (artice_type < 1000) {
                    // A list of 10 or more items reports modle.page as the page; fewer report -1.
                    // For example, 7 items give -1.
                    if (list.size>=10) v.callBackPage(modle.page)    else v.callBackPage(-1)
                }
            }
        }
    }


}
