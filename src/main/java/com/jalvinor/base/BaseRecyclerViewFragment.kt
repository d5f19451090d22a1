/*
 * Shows a paged list in a RecyclerView inside a SwipeRefreshLayout, with a BaseQuickAdapter
 * subclass handling rows, empty and loading views and the load-more footer. initView finds both
 * views and calls initSwipeRefresh, which builds the adapter from the subclass's initAdapter. The
 * swipe and load-more callbacks raise mPage, set the mRefreshing and mBackgroundRefresh flags,
 * then call the subclass's requestData. The subclass answers with setData or showErr, which read
 * mPage and those flags to replace, prepend or append rows, show an empty or error view, or end
 * load-more. mAdapter is assigned only in initSwipeRefresh, so the list helpers need initView to
 * have run first.
 */
package com.jalvinor.base

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.utils.log.LogUtlis

abstract class BaseRecyclerViewFragment<T : BaseMvpPresenter, N, M : BaseQuickAdapter<N, *>> : BaseFragment<T>(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    lateinit var mSwipeLayout: SwipeRefreshLayout
    lateinit var mRecyclerView: RecyclerView
    protected var mRefreshing = false
    /**
     * A lateinit property, so any helper here that runs before initView throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: M
    /**
     * Starts at 0 and rises by one on every refresh or load-more callback. setData and showErr
     * treat 1 or less as the first page.
     */
    protected var mPage: Int = 0
    //是否后台刷新数据，默认为false  后台刷新，用于页面无需清空数据时
    protected var mBackgroundRefresh = false//只有当mRefreshing为true时有效
    /**
     * Read once in initSwipeRefresh, so it must be set before initView. When null, a
     * LinearLayoutManager is used.
     */
    var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * child实现
     * 初始化adapter
     *
     * @return
     */
    protected abstract fun initAdapter(): M

    /**
     * 为刷新和加载提供数据的方法
     * eg:如果是分页的  则需要在覆写的该方法中调用presenter.getXXXData()
     */
    abstract fun requestData()


    override fun initContentView(): Int {
        return R.layout.layout_recyclerview
    }

    override fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.recyclerview)
        mSwipeLayout = view.findViewById(R.id.swiperefreshlayout)
        initSwipeRefresh()
    }

    /**
     * 初始化异步刷新
     */
    private fun initSwipeRefresh() {
        mSwipeLayout.setOnRefreshListener(this)
        mSwipeLayout.setColorSchemeResources(R.color.colorAccent)
        // The adapter is built before it is attached and before setLoadingLayout, which uses it.
        mAdapter = initAdapter()
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = mLayoutManager ?: LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        // 0 picks the default loading view as the empty view, shown until data or an error
        // replaces it.
        setLoadingLayout(0)
    }

    protected fun addHeader(viewID: Int): View {
        val headView = View.inflate(activity, viewID, null)
        mAdapter.addHeaderView(headView)
        return headView
    }

    /**
     * 设置加载中的布局
     *  如果指定 则使用指定视图  否则使用默认视图
     */
    protected fun setLoadingLayout(layoutId: Int) {
        // Any value of 0 or less, such as -1, picks the default layout.
        if (layoutId <= 0) {//使用loading样式
            mAdapter.setEmptyView(LayoutInflater.from(
                    activity).inflate(R.layout.layout_loading_view, mRecyclerView.parent as ViewGroup, false))
        } else {//使用指定布局
            mAdapter.setEmptyView(layoutId, mRecyclerView.parent as ViewGroup)
        }
    }

    /**
     * 设置无数据的布局
     * 如果指定 则使用指定视图  否则使用默认视图
     */
    protected fun setEmptyLayout(layoutId: Int) {
        if (layoutId <= 0) {//使用默认样式
            mAdapter.setEmptyView(R.layout.layout_empty_view, mRecyclerView.parent as ViewGroup)
        } else {//使用指定样式
            mAdapter.setEmptyView(layoutId, mRecyclerView.parent as ViewGroup)
        }
    }

    /**
     * net error
     *
     * @param msg 提示信息
     */
    override fun showErr(errorType: Int, msg: String?) {
        try {
            finishLoading()
            if (activity == null) {
                retainInstance
            }
            // Inflated against the parent for layout params but not attached. Passing it to the
            // adapter as the empty view adds it.
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_empty_view, mRecyclerView.parent as ViewGroup, false)
            val errorTextView = view.findViewById<TextView>(R.id.errorMsgView)
            errorTextView.text = msg
            // Both checks can pass. With mPage 3 and mRefreshing true, the rows are cleared, the
            // error view is shown and load-more is also ended.
            if (mPage <= 1 || mRefreshing) {//刷新用户界面
                clearData()
                mAdapter.emptyView = view
            }
            if (mPage > 1) {//加载更多  failUpLoad
                mAdapter.loadMoreEnd()
            }
        } catch (ex: Exception) {
            LogUtlis.e(ex)
        }

    }

    /**
     * 完成数据获取
     */
    protected fun finishLoading() {
        // Stops both the swipe spinner and the load-more footer, whichever one started.
        mSwipeLayout.isRefreshing = false
        mAdapter.loadMoreComplete()
    }

    /**
     * child call  修改默认请求的数据加载更多
     *
     * @param t
     */
    protected fun setData(t: List<N>?) {
        // A null list is ignored here; the two-argument overload is not called.
        if (t != null) setData(t, true)
    }

    /**
     * 加载更多结束
     */
    protected fun endLoadMore() {
        // With no rows at all, the default empty view is shown in place of an end-of-list footer.
        if (mAdapter.data.isEmpty()) {//刷新数据为空
            setEmptyLayout(-1)
        } else {//结束加载更多
            mAdapter.loadMoreComplete()
            mAdapter.loadMoreEnd()
        }
    }

    /**
     * child call
     *
     * @param t
     * @param loadMore 是否加载更多
     */
    protected fun setData(t: List<N>?, loadMore: Boolean) {
        finishLoading()
        // onRefresh also raises mPage. The first swipe after the initial load (mPage 1) replaces
        // the rows below, while later swipes (mPage 2 and up) reach the refresh branch here.
        if (mPage > 1) {
            if (t != null && !t.isEmpty()) {
                if (mRefreshing) {//刷新数据
                    if (mBackgroundRefresh) {//后台刷新数据
                        mAdapter.setNewData(t)
                    } else {
                        val datas = mAdapter.data
                        // When mRefreshing is true and mBackgroundRefresh is false, refreshed rows go in
                        // front of the current rows. With 20 rows shown and 10 new ones, the list
                        // becomes the 10 new rows followed by the old 20.
                        datas.addAll(0, t)//新数据插入到列表头部
                        mAdapter.setNewData(datas)
                    }

                } else {//加载更多数据
                    mAdapter.addData(t)
                }
                // Only a batch of 10 or more rows registers the load-more listener. Shorter
                // batches leave the listener as it was.
                if (t.size >= 10) {//分页大于最小值
                    mAdapter.setOnLoadMoreListener(this, mRecyclerView)
                }
            } else { //全部数据加载完毕

                endLoadMore()
            }

        } else {
            if (t != null && !t.isEmpty()) {//第一次加载数据
                mAdapter.setNewData(t)
                // On the first page, load-more also needs loadMore to be true. The one-argument
                // setData passes true.
                if (loadMore && t.size >= 10) {//分页 加载更多时
                    mAdapter.setOnLoadMoreListener(this, mRecyclerView)
                }
            } else {//刷新数据为空  txt_empty
                if (mRefreshing && mBackgroundRefresh) {//对于特定界面数据后台刷新，无需清空数据
                    // t is passed to the adapter as given, which may be null or empty.
                    mAdapter.setNewData(t)
                } else {
                    setEmptyLayout(-1)
                }
            }
        }
    }

    fun clearData() {
        mAdapter.setNewData(emptyList())
    }

    /**
     * Unlike clearData, this passes null, and the adapter decides how to handle it.
     */
    fun clearData1() {
        mAdapter.setNewData(null)
    }

    /**
     * 刷新，不主动调用
     */
    override fun onRefresh() {
        mPage++
        mRefreshing = true
        // Reset on every swipe, so background mode applies only if the subclass sets it after this
        // and before setData.
        mBackgroundRefresh = false
        requestData()
    }

    /**
     * 加载更多中 不主动调用
     */
    override fun onLoadMoreRequested() {
        // Clearing mRefreshing sends the next setData with mPage above 1 to the append branch.
        mPage++
        mRefreshing = false
        mBackgroundRefresh = false
        requestData()
    }
}
