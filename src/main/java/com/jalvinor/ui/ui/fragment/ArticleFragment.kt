/*
 * Lists articles in a paged recycler list, picking the request from the Bundle arguments: a
 * category id, an optional article type, or a TYPE string for search, my search, contributions,
 * collections or day/week/month rankings. initData reads the arguments, may fetch page 1 and add a
 * header, and subscribes to LoginStatusBean events on RxBus; those events trigger first-page or
 * next-page reloads until onDestroyView disposes the subscription. requestData sends each request
 * to the presenter call that matches mType. Results come back through callBackArticleList and
 * callBackPage, which adjust mPage. Tapping the header starts a newbie guide that highlights the
 * first article row.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.constract.ArticleContract
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 文章列表
 */
class ArticleFragment : BaseRecyclerViewFragment<ArticleContract.ArticlePresenter, ArticleBean, ArticleAdapter>()
    , ArticleContract.ArticleView {
    /**
     * Set in initAdapter and kept with its concrete type so the guide's click handler can read
     * item 0.
     */
    private lateinit var mAdapter: ArticleAdapter
    /**
     * Holds the controller returned by show(); the guide's click handler returns early while it is
     * null, and otherwise calls remove() on it after opening the article.
     */
    var  mController : Controller ? = null

    companion object {
        /**
         * 根据分类id来获取文章列表
         */
        fun newInstance(categoryId: Int): ArticleFragment {
            val instance = ArticleFragment()
            val bundle = Bundle()
            // No ARTICE_TYPE key is stored here, so Bundle.getInt in initData yields 0 for
            // artice_type.
            bundle.putInt("CATEGORYID", categoryId)
            instance.arguments = bundle
            return instance
        }

        fun newInstance(categoryId: Int, artice_type: Int): ArticleFragment {
            val instance = ArticleFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            bundle.putInt("ARTICE_TYPE", artice_type)
            instance.arguments = bundle
            return instance
        }

        /**
         * 根据类型来获取文章列表
         */
        fun newInstance(type: String): ArticleFragment {
            val instance = ArticleFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            // A CATEGORYID of -1 marks the list as type-driven: visiable then calls onRefresh
            // instead of requestArticleList, and requestData's fallback branch sends nothing.
            bundle.putInt("CATEGORYID", -1)
            instance.arguments = bundle
            return instance
        }
    }

    private var categordyId = 0
    private var artice_type = 0
    private var mwordKey : String ? = null

    override fun initAdapter(): ArticleAdapter {
        mAdapter = ArticleAdapter()
        return mAdapter
    }

    override fun initPresenter(): ArticleContract.ArticlePresenter {
        return ArticleContract.ArticlePresenter(this)
    }

    /**
     * Becomes null for the category factories, since getString returns null for a missing key, and
     * requestData then falls to its else branch.
     */
    private var mType: String? = ""
    private var loginEvents: Disposable? = null

    override fun initData() {
        // The non-null assertion requires the fragment to come from one of the newInstance
        // factories; without arguments it throws.
        categordyId = arguments!!.getInt("CATEGORYID")
        artice_type = arguments!!.getInt("ARTICE_TYPE")
        LogUtlis.d("categordyId " + categordyId)
        mType = arguments?.getString("TYPE")
        // Traces: id -1 with "SEARCH" fetches page 1 and adds no header; id -1 with "day" does
        // neither here and waits for visiable; id 0 fetches page 1 and adds the header; a positive
        // id only adds the header, and its data comes from visiable.
        if (categordyId <= 0) {
            if (mType == "CONTRIBUTE" || mType == "COLLOCT"
                || mType == "SEARCH" || categordyId == 0 || "MY_SEARCH" == mType) {
                mPage = 1
                requestData()
            }
            if (categordyId == 0) {
                setHeaderView()
            }
        } else {
            setHeaderView()
        }

        // Events are observed on the main thread because the handlers touch the swipe layout and
        // the list.
        loginEvents = RxBus.toFlowable(LoginStatusBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<LoginStatusBean> {
                override fun accept(t: LoginStatusBean) {

                    when(t.mCode){
                        // Code 99 loads the next page only in the instance whose categordyId
                        // equals GlobalConfig.currentArticlePosition. Codes 100 and 101 reload
                        // page 1 in every live instance.
                        99 ->{
                            if(GlobalConfig.currentArticlePosition == categordyId){
                                refreshNextPage()
                            }
                        }
                        100 -> {
                            refreshFromFirstPage()
                        }
                        101 -> {
                            refreshFromFirstPage()
                        }


                        else -> {

                        }
                    }
                }
            })


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // initData subscribes again when the view is made anew.
        loginEvents?.dispose()
    }

    private fun setHeaderView() {
        // contentView comes from this header. Instances without a header keep it null, so the safe
        // calls in visiable and onRefresh skip the text update.
        val headerView = addHeader(R.layout.layout_article_header)
        headerView.setOnClickListener {
            showGuide()
        }
        contentView =headerView.findViewById(R.id.contentView)
    }


    fun refreshFromFirstPage(){
        mPage = 1
        mRefreshing = true
        mBackgroundRefresh = true
        requestData()
    }
    /**
     * Shows the spinner and moves one page forward. For example, mPage 3 requests page 4 through
     * requestData.
     */
    private fun refreshNextPage(){
        mSwipeLayout.isRefreshing = true
        mPage = mPage+1
        mRefreshing = true
        mBackgroundRefresh = true
        requestData()

    }

    /**
     * For categordyId 0 or above, this resets the page and asks for page 1 directly instead of
     * going through requestData's type switch. Every call also runs doToadayArticle and shows
     * GlobalConfig.updataCount.
     */
    override fun visiable() {
        if(categordyId < 0){
            onRefresh()
        }else{
            mPage = 1
            mPresenter?.requestArticleList(categordyId, 1,artice_type)
        }


        ApiManager.doToadayArticle()
        contentView?.text = GlobalConfig.updataCount
        LogUtlis.e("position:" + categordyId)
    }


    /**
     * mPage is not reset here, so a new key is requested with whatever page the list is on.
     */
    fun searchData(key : String){
        mwordKey = key
        requestData()
    }

    var lastMpage = -1
    /**
     * Records the page the presenter reports. -1 leaves mPage unchanged, but it is still stored
     * for the check in onRefresh.
     */
    override fun callBackPage(page: Int) {
        lastMpage = page
        if(page != -1){
            mPage = page

        }
    }

    override fun onRefresh() {

        // For these two types, mPage goes back to 1 and the request is skipped only when
        // categordyId > 0 and no page was reported. newInstance(String) stores -1 as the id, so
        // through that factory this path always requests.
        if (mType == "CONTRIBUTE" || mType == "COLLOCT") {

            mPage = 1
            mRefreshing = false
            if(categordyId >0 && lastMpage == -1){
                finishLoading()
            }else{
                requestData()
            }


        } else {
            super.onRefresh()
        }


        ApiManager.doToadayArticle()
        contentView?.text = GlobalConfig.updataCount
    }

    override fun requestData() {
        when (mType) { // 根据类型来请求不同数据
            "SEARCH" ->{
                //搜索
                if(mwordKey != null && !TextUtils.isEmpty(mwordKey)){
                    mPresenter?.searchArticleList(mwordKey!!, mPage)
                }else{
                    showErr(BaseObserver.RETURN_ERROR,getString(R.string.search_nothing))
                }

            }
            "MY_SEARCH" ->{
                //我的搜索
                if(mwordKey != null && !TextUtils.isEmpty(mwordKey)){
                    mPresenter?.mySearchArticleList(mwordKey!!, mPage)
                }else{
                    showErr(BaseObserver.RETURN_ERROR,getString(R.string.search_nothing))
                }
            }
            "CONTRIBUTE" -> // 投稿列表
                mPresenter?.contribute_list(mPage)
            "COLLOCT" -> // 收藏列表
                mPresenter?.collect_list(mPage)
            "day", "week", "month" -> // 日 周 月排行
                mPresenter?.seniorityArticle(mType!!,mPage)
            else -> {
                // A negative category with an unmatched type sends no request.
                if (categordyId < 0) {
                } else {
                    mPresenter?.requestArticleList(categordyId, mPage,artice_type)
                }
            }
        }
    }

    override fun callBackArticleList(list: ArrayList<ArticleBean>?) {

        // An empty later page sets the page to 0 and ends load-more; an empty first page shows the
        // empty layout in place of any rows shown before. A null list with page 0 or below still
        // goes to setData.
        if (mPage > 1) {
            if (list == null || list.isEmpty()) {
                finishLoading()
                mPage = 0
                endLoadMore()
            } else {
                setData(list)
            }
        } else {
            if (mPage == 1 && (list == null || list.isEmpty())) {
                finishLoading()
                clearData()
                setEmptyLayout(-1)
            } else {
                setData(list)
            }
        }
    }


    private var contentView: TextView? = null
    private fun showGuide(){
        val highlightOptions = HighlightOptions.Builder()
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    //跳转详情
                    if(mController == null) return
                    // The guide highlights the second row, the first article below the header, so
                    // the tap opens data item 0, matching that row.
                    val item = mAdapter.getItem(0)
                    if(item != null){
                        ArticleDetailActivity.newInstance(activity!!,item.article_id,
                            item.money_view_user,item.cover_picture,1)
                    }
                    if (mController != null) {
                        mController!!.remove()
                    }


                }
            }).build()
        // getChildAt counts only the views currently attached. With fewer than two laid out, it
        // returns null and no guide is shown. post defers showing the guide until the current UI
        // work finishes.
        val childAt = mRecyclerView.getChildAt(1)
        if(childAt != null){
            // 高亮第二个子View显示引导
            mRecyclerView.post {
                mController = NewbieGuide.with(this)
                    .setLabel("article_guide")
                    .addGuidePage(GuidePage.newInstance().addHighLightWithOptions(childAt, highlightOptions))
                    .show()
            }
        }
    }


}
