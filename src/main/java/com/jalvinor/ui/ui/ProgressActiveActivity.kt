/*
 * Shows the weekly progress award. initViews turns on modifyColor in ArtiveAdapter before the list
 * is attached, and initData requests the data. showData then loads the rules HTML and replaces the
 * list of daily amounts.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.ProgressActiveContract
import com.jalvinor.presenter.modle.ProgressArtiveModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ArtiveAdapter
import kotlinx.android.synthetic.main.activity_progress_active.*

/**
 * 本周进步奖: the rules and this week's daily income; amounts of 20 or more are highlighted.
 */
class ProgressActiveActivity : BaseActivity<ProgressActiveContract.ProgeressActivityPresenter>(), ProgressActiveContract.ProgressView {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ProgressActiveActivity::class.java))
        }
    }

    private val mAdapter = ArtiveAdapter()

    override fun initContentView(): Int = R.layout.activity_progress_active

    override fun initViews() {
        initToorBar(toolbar)
        // The flag is set before any data arrives, so the first rows bound already use the
        // highlighting.
        mAdapter.modifyColor = true
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    override fun initPresenter(): ProgressActiveContract.ProgeressActivityPresenter =
            ProgressActiveContract.ProgeressActivityPresenter(this)

    override fun initData() {
        mPresenter?.requestData()
    }

    override fun showData(modle: ProgressArtiveModle) {
        webView.loadDataWithBaseURL(null, modle.explain, "text/html", "utf-8", null)
        // setNewData replaces the rows, so each reply shows only its own week's list.
        mAdapter.setNewData(modle.list)
    }
}
