package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R

/**
 * This screen has no presenter and loads no data. It only sets up the toolbar on its layout.
 */
class WithDrawBillActivity : BaseActivity<Void>() {
    override fun initData() {
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)

    }

    override fun initContentView(): Int {
        return R.layout.activity_with_draw_bill
    }

    companion object {
        /**
         * It takes an Activity, not a Context, so the start always comes from an activity.
         */
        fun newInstance(act: Activity) {
            val intent = Intent(act, WithDrawBillActivity::class.java)
            act.startActivity(intent)
        }

    }

    override fun initPresenter(): Void? = null
}
