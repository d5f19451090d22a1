/*
 * Hosts an ArticleFragment created with the "COLLOCT" argument inside the framelayout container.
 * The fragment is added in initData after initViews sets up the toolbar, and the screen has no
 * presenter of its own.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ArticleFragment
import kotlinx.android.synthetic.main.activity_colloct_list.*

class ColloctListActivity : BaseActivity<Nothing>() {

    private lateinit var articleFragment: ArticleFragment

    override fun initContentView(): Int = R.layout.activity_colloct_list

    override fun initViews() {
        initToorBar(toolbar)
    }

    override fun initData() {
        articleFragment = ArticleFragment.newInstance("COLLOCT")
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.framelayout, articleFragment)
        ft.commit()
    }

    override fun initPresenter(): Nothing? = null

    companion object {
        /**
         * A null context returns without starting anything, so callers need no null check.
         */
        fun newInstance(context: Context?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, ColloctListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
