/*
 * Lists one category's short videos in a two-column grid. newInstance stores the category id in
 * the arguments, and initData reads it back. Each time the page becomes visible, page 1 is
 * requested from ArticleContract's presenter. The presenter reports the next page through
 * callBackPage and the rows through callBackArticleList, which hands them to the base fragment's
 * setData.
 */
package com.jalvinor.ui.vedio

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.ArticleContract
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.ui.adapter.ArticleAdapter

/**
 * 小视频列表：一个分类的视频，两列显示
 */
class SmallVedioFragment : BaseRecyclerViewFragment<ArticleContract.ArticlePresenter, ArticleBean, ArticleAdapter>()
    , ArticleContract.ArticleView {

    companion object {
        fun newInstance(categoryId: Int, type: Int): SmallVedioFragment {
            val instance = SmallVedioFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            bundle.putInt("ARTICE_TYPE", type)
            instance.arguments = bundle
            return instance
        }
    }

    private var categordyId = 0

    override fun initAdapter(): ArticleAdapter = ArticleAdapter()

    override fun initPresenter(): ArticleContract.ArticlePresenter = ArticleContract.ArticlePresenter(this)

    override fun initView(view: View) {
        // The grid is assigned before super.initView runs, so it is already in place during the
        // base set-up.
        mLayoutManager = GridLayoutManager(activity, 2)
        super.initView(view)
    }

    override fun initData() {
        categordyId = arguments!!.getInt("CATEGORYID")
    }

    // Like the category lists of ArticleFragment, page 1 is fetched each time the page shows.
    override fun visiable() {
        mPage = 1
        requestData()
    }

    override fun requestData() {
        // Type 9 makes the presenter mark every row as video, so the video item layout is used.
        mPresenter?.requestArticleList(categordyId, mPage, 9)
    }

    override fun callBackPage(page: Int) {
        // A page of -1 leaves mPage unchanged, so the next requestData asks for the same page
        // again.
        if (page != -1) mPage = page
    }

    override fun callBackArticleList(data: ArrayList<ArticleBean>?) {
        setData(data)
    }
}
