/*
 * Shows a paged list of income records for one type string, with a summary header that appears
 * only once data arrives. The type comes from the arguments that newInstance sets. It is sent with
 * the page number to RevenuePresenter on every request. The presenter answers through two
 * callbacks: showHeaderData inflates the header on first use and refills its three totals, and
 * showData hands the rows to the base class. A refresh resets the page to 1 before asking again.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.RevenueContract.RevenuePresenter
import com.jalvinor.presenter.constract.RevenueContract.RevenueView
import com.jalvinor.presenter.modle.IncomeRecordModle.DataBean
import com.jalvinor.presenter.modle.IncomeRecordModle.MoneyBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.IncomeRecordAdapter

class RevenueDetailFragment : BaseRecyclerViewFragment<RevenuePresenter, DataBean, IncomeRecordAdapter>(),RevenueView {

    companion object {
        /**
         * This is the only place the TYPE argument is set, and initData reads it with !!, so a
         * fragment built without this factory throws there.
         */
        fun newInstance(type:String):RevenueDetailFragment{
            val fragment = RevenueDetailFragment()
            val bundle = Bundle()
            bundle.putString("TYPE",type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initAdapter(): IncomeRecordAdapter {
        return IncomeRecordAdapter()
    }

    override fun initPresenter(): RevenuePresenter {
        return RevenuePresenter(this)
    }
    private var type = ""
    override fun initData() {
        type = arguments!!.getString("TYPE")
        mPage = 1
        requestData()
    }


    private var hasAddHeader = false

    private lateinit var headerView: View

    /**
     * A null bean leaves the header as it was, and each empty profit field shows "0.0" instead of
     * a blank.
     */
    override fun showHeaderData(bean: MoneyBean?) {
        if(bean==null) return
        if (hasAddHeader.not()) {
            headerView  = addHeader(R.layout.layout_wallet_header)
            // Flips false to true, so later calls reuse headerView instead of adding a second
            // header.
            hasAddHeader = hasAddHeader.not()
        }
        headerView.findViewById<TextView>(R.id.recruitView).text =if(TextUtils.isEmpty(bean.profit_recruit))"0.0" else  bean.profit_recruit
        headerView.findViewById<TextView>(R.id.shareView).text = if(TextUtils.isEmpty(bean.profit_share)) "0.0" else bean.profit_share
        headerView.findViewById<TextView>(R.id.totalView).text = if(TextUtils.isEmpty(bean.profit_total))"0.0" else bean.profit_total
    }

    override fun requestData() {
        mPresenter?.requestData(type,mPage)
    }


    override fun onRefresh() {
        mPage = 1
        mRefreshing = false
        mBackgroundRefresh = false
        requestData()
    }

    override fun showData(modle: List<DataBean>?) {
        setData(modle)
    }


}
