/*
 * Loads withdrawal records into a list in pages. initData requests the first page, the load-more
 * listener raises mPage and requests the next one, and showData replaces or appends the results
 * depending on the page number. mPage is the shared state that ties each request to how its
 * results are merged.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.WithDrawBillContract
import com.jalvinor.presenter.modle.bean.IncomeBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.DrawRecordAdapter

/**
 * The withdraw bill: the user's withdrawals, page by page.
 */
class WithDrawBillActivity : BaseActivity<WithDrawBillContract.WithDrawBillPresenter>(), WithDrawBillContract.WithDrawBillView {
    private val mAdapter = DrawRecordAdapter()
    /**
     * Page of the latest request, starting at 1; it is raised before each load-more request.
     */
    private var mPage = 1

    override fun initData() {
        mPresenter?.bill("0", mPage)
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPage++
            mPresenter?.bill("0", mPage)
        }, recyclerview)
    }

    override fun showData(modle: MutableList<IncomeBean>) {
        if (mPage == 1) mAdapter.setNewData(modle) else mAdapter.addData(modle)
        // A page shorter than 10 counts as the last: if page 2 returns 7 records, they are
        // appended and load-more stops, while a full page of 10 lets loading continue.
        if (modle.size < 10) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
        // An empty first page also shows a no-records message.
        if (mPage == 1 && modle.isEmpty()) showMsg("暂无提现记录")
    }

    override fun initContentView(): Int {
        return R.layout.activity_with_draw_bill
    }

    companion object {
        fun newInstance(act: Activity) {
            val intent = Intent(act, WithDrawBillActivity::class.java)
            act.startActivity(intent)
        }

    }

    override fun initPresenter(): WithDrawBillContract.WithDrawBillPresenter = WithDrawBillContract.WithDrawBillPresenter(this)
}
