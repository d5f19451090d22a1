/*
 * Lists help entries for the type in the intent's TYPE extra, which defaults to 1. Only type 2
 * changes the toolbar title. The same type goes to the presenter's dynamics request, whose reply
 * fills UserItemAdapter through showData.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.ProblemContract
import com.jalvinor.presenter.modle.bean.UserItemBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.UserItemAdapter
import kotlinx.android.synthetic.main.activity_problem.*

/**
 * 问题列表: type 1 新手指南/常见问题, type 2 收徒说明; rows open ContentDetailActivity.
 */
class ProblemActivity : BaseActivity<ProblemContract.ProblemPresenter>(), ProblemContract.ProblemView {
    companion object {
        fun newInstance(context: Context, type: Int) {
            val intent = Intent(context, ProblemActivity::class.java)
            // The key TYPE must match the reads in initViews and initData.
            intent.putExtra("TYPE", type)
            context.startActivity(intent)
        }
    }

    private val mAdapter = UserItemAdapter()

    override fun initContentView(): Int = R.layout.activity_problem

    override fun initViews() {
        initToorBar(toolbar)
        // This runs after initToorBar, so it overrides the title that call leaves; any type other
        // than 2 keeps that title.
        if (intent.getIntExtra("TYPE", 1) == 2) toolbar.title = "收徒说明"
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    override fun initPresenter(): ProblemContract.ProblemPresenter = ProblemContract.ProblemPresenter(this)

    override fun initData() {
        mPresenter?.dynamics(intent.getIntExtra("TYPE", 1))
    }

    override fun showData(list: List<UserItemBean>?) {
        mAdapter.setNewData(list)
    }
}
