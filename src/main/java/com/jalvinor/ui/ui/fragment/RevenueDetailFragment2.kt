/*
 * Shows a paged list of earnings records under a fixed summary header that opens the wallet screen
 * when tapped. initData adds the header and requests page 1. The presenter then returns the whole
 * model to showData, which writes the two totals into the header and passes the list to the base
 * class. headerView is bound only in initData, so showData must not run before it.
 */
package com.jalvinor.ui.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.RevenueContract2.RevenuePresenter
import com.jalvinor.presenter.constract.RevenueContract2.RevenueView
import com.jalvinor.presenter.modle.IncomeRecordModle2
import com.jalvinor.presenter.modle.IncomeRecordModle2.ListBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.adapter.IncomeRecordAdapter2

/**
 * 我的收益
 */
class RevenueDetailFragment2 : BaseRecyclerViewFragment<RevenuePresenter, ListBean, IncomeRecordAdapter2>(),RevenueView {


    companion object {
        fun newInstance():RevenueDetailFragment2{
            return RevenueDetailFragment2()
        }
    }

    override fun initAdapter(): IncomeRecordAdapter2 {
        return IncomeRecordAdapter2()
    }

    override fun initPresenter(): RevenuePresenter {
        return RevenuePresenter(this)
    }

    private lateinit var headerView: View

    override fun initData() {
        mPage = 1
        headerView  = addHeader(R.layout.layout_wallet_header2)
        headerView.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(v: View?) {
                // activity!! throws if the fragment is detached when the header is tapped.
                WalletActivity.newInstance(activity!!)
            }
        })
        requestData()
    }

    override fun requestData() {
        mPresenter?.requestData(mPage)
    }

    override fun onRefresh() {
        mPage = 1
        mRefreshing = false
        mBackgroundRefresh = false
        requestData()
    }

    override fun showData(modle: IncomeRecordModle2) {
        headerView.findViewById<TextView>(R.id.shareView).text = if(TextUtils.isEmpty(modle.share_all)) "0.0"  else modle.share_all
        headerView.findViewById<TextView>(R.id.recruitView).text = if(TextUtils.isEmpty(modle.count_all)) "0.0"  else modle.count_all
        var list = modle.list
        // An empty or null first page is replaced by one ListBean whose time is "0", so the
        // adapter still gets a row; empty later pages are passed through unchanged.
        if ((list==null||list.isEmpty())&&mPage==1) {
            val bean  = ListBean()
            bean.time = "0"
            list = arrayListOf(bean)
        }
        setData(list,false)
    }

}
