/*
 * Hosts a single SeniorityFragment under a toolbar, creating it and attaching it to
 * R.id.framelayout in initData.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.SeniorityFragment

class Seniority2Activity : BaseActivity<Nothing>() {
    private lateinit var fragment: SeniorityFragment

    companion object {
        fun newInstance(context: Context?) {
            // A null context starts nothing and the call returns silently.
            context ?: return
            context.startActivity(Intent(context, Seniority2Activity::class.java))
        }
    }

    override fun initContentView() = R.layout.activity_seniority2

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
    }

    override fun initData() {
        fragment = SeniorityFragment.newInstance()
        // Uses add rather than replace, so each run of initData puts another fragment instance
        // into the container.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.framelayout, fragment)
            commit()
        }
    }

    override fun initPresenter(): Nothing? = null
}
