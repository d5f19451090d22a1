/*
 * Lists PackBean rows. initData starts loading via requestData, which asks the presenter for page
 * mPage, and the presenter answers through callBackData, which hands the rows to setData.
 */
package com.jalvinor.ui.ui.fragment

import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.PackDetailContract.PackDetailPresenter
import com.jalvinor.presenter.constract.PackDetailContract.PackDetailView
import com.jalvinor.presenter.modle.PackageDetalModle.PackBean
import com.jalvinor.ui.ui.adapter.RedPackdapter

class PackageDetailFragment : BaseRecyclerViewFragment<PackDetailPresenter, PackBean, RedPackdapter>(), PackDetailView {

    override fun initAdapter(): RedPackdapter {
        return RedPackdapter()
    }

    override fun initPresenter(): PackDetailPresenter {
        return PackDetailPresenter(this)
    }

    companion object {
        fun newInstance(): PackageDetailFragment {
            return PackageDetailFragment()
        }
    }

    override fun initData() {
        requestData()
    }

    override fun requestData() {
        // Uses the base class's current page, so refreshing or paging changes which page is
        // requested.
        mPresenter?.requestData(mPage)
    }

    override fun callBackData(list: List<PackBean>) {
        setData(list)
    }
}
