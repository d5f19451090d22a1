/*
 * Shows the contest screen. initViews inflates a header, attaches it to ContestAdapter and sets up
 * the list, then initData asks the presenter for the contest. showData loads the rules HTML into
 * the header's WebView and hands the ranking to the adapter. headerView must be inflated in
 * initViews before showData runs, or the lateinit read fails.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.webkit.WebView
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.ContestContract
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ContestAdapter
import kotlinx.android.synthetic.main.activity_contest.*

/**
 * 收徒大赛: the rules in a header above the ranking, so the first ranked row is number 1.
 */
class ContestActivity : BaseActivity<ContestContract.ContestPresenter>(), ContestContract.ContestView {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ContestActivity::class.java))
        }
    }

    private val mAdapter = ContestAdapter()
    private lateinit var headerView: View

    override fun initContentView(): Int = R.layout.activity_contest

    override fun initViews() {
        initToorBar(toolbar)
        headerView = View.inflate(this, R.layout.header_contest_layout, null)
        // The header is added before the adapter is attached to the list, and it stays above every
        // row that setNewData later brings.
        mAdapter.addHeaderView(headerView)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    override fun initPresenter(): ContestContract.ContestPresenter = ContestContract.ContestPresenter(this)

    override fun initData() {
        mPresenter?.megagame()
    }

    override fun showData(modle: ContestModle) {
        // The WebView is looked up in the header, not in the activity layout, because it lives in
        // header_contest_layout.
        headerView.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, modle.activity_explain, "text/html", "utf-8", null)
        // An empty ranking shows one placeholder row (no money), which the adapter draws as "no data".
        val list = if (modle.list.isNullOrEmpty()) mutableListOf(ContestModle.ListBean()) else modle.list
        // setNewData replaces the rows, so a repeated reply does not append a second ranking.
        mAdapter.setNewData(list)
    }
}
