/*
 * Activity shell with no presenter. It shows a toolbar and places ApprenticeFragment in its frame
 * layout; that fragment supplies the list itself.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ApprenticeFragment
import kotlinx.android.synthetic.main.activity_apprentice_list.*

/**
 * 徒弟列表: hosts ApprenticeFragment.
 */
class ApprenticeListActivity : BaseActivity<Nothing>() {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ApprenticeListActivity::class.java))
        }
    }

    override fun initContentView(): Int = R.layout.activity_apprentice_list

    override fun initViews() {
        initToorBar(toolbar)
    }

    override fun initData() {
        supportFragmentManager.beginTransaction().add(R.id.framelayout, ApprenticeFragment.newInstance()).commit()
    }

    // With Nothing as the presenter type, null is the only value this can return, so the base
    // class holds no presenter.
    override fun initPresenter(): Nothing? = null
}
