/*
 * A toolbar screen with no presenter, so initPresenter returns null. It hosts a single
 * RevenueDetailFragment2 in R.id.framelayout.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.RevenueDetailFragment2

class Wallet2Activity : BaseActivity<Nothing>() {
    override fun initContentView(): Int {
        return R.layout.activity_wallet2
    }

    override fun initViews() {
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
    }

    override fun initData() {
        // The fragment is added without a back-stack entry, so pressing back finishes the activity
        // instead of removing the fragment.
        supportFragmentManager.beginTransaction().add(R.id.framelayout, RevenueDetailFragment2.newInstance()).commit()
    }

    override fun initPresenter(): Nothing? {
        return null
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, Wallet2Activity::class.java))
        }
    }
}
