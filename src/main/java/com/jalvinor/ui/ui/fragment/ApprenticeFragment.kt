/*
 * Shows a ranked list of apprentices in a paged recycler list. initData adds a header layout, then
 * asks the presenter for page 1 with the current order value. The presenter hands rows back
 * through showData, which passes them to setData. onRefresh resets the page to 1 and clears both
 * refresh flags before asking again.
 */
package com.jalvinor.ui.ui.fragment

import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.ApprenticeContract
import com.jalvinor.presenter.modle.bean.ApprenticeBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ApprenticeAdapter

/**
 * 徒弟排行榜
 */
class ApprenticeFragment : BaseRecyclerViewFragment<ApprenticeContract.ApprenticePresenter, ApprenticeBean, ApprenticeAdapter>()
    , ApprenticeContract.ApprenticeView {
    companion object {
        fun newInstance() : ApprenticeFragment {
            return ApprenticeFragment()
        }
    }

    /**
     * Passed unchanged as the second argument to invite_list on every request; nothing in this
     * class changes it from 1.
     */
    var order = 1
    /**
     * 初始化Adapter
     */
    override fun initAdapter(): ApprenticeAdapter {
        return ApprenticeAdapter()
    }

    /**
     * 初始化P层
     */
    override fun initPresenter(): ApprenticeContract.ApprenticePresenter {
        return ApprenticeContract.ApprenticePresenter(this)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        addHeader(R.layout.header_apprentice_layout)
        mPage = 1
        requestData()
    }

    override fun requestData() {
        mPresenter?.invite_list(mPage, order)
    }

    override fun onRefresh() {
        mPage = 1
        // Both flags are set false here, while ArticleFragment.refreshFromFirstPage sets the same
        // two flags true before its reload.
        mRefreshing = false
        mBackgroundRefresh = false
        requestData()

    }

    override fun showData(list: MutableList<ApprenticeBean>) {
        setData(list)
    }
}
