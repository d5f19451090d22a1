/*
 * Hosts an ArticleFragment created with the "CONTRIBUTE" argument in the framelayout container. It
 * also offers buttons that open the publish screen and the article search screen. There is no
 * presenter, and the fragment is added in initData after initViews wires up the toolbar and
 * buttons.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ArticleFragment
import kotlinx.android.synthetic.main.activity_contribute.*

class ContributeActivity : BaseActivity<Nothing>() {

    override fun initContentView(): Int = R.layout.activity_contribute


    private lateinit var articleFragment: ArticleFragment

    override fun initViews() {
        initToorBar(toolbar)
        publishView.setOnClickListener {PublishActivity.newInstance(this@ContributeActivity)}
        searchView.setOnClickListener {ArticleSearchActivity.newInstance(this@ContributeActivity,1)}
    }

    override fun initData() {
        articleFragment = ArticleFragment.newInstance("CONTRIBUTE")
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.framelayout, articleFragment)
        ft.commit()
    }

    override fun initPresenter(): Nothing? = null

    companion object {
        /**
         * Returns without launching when the context is null, so callers need no null check of
         * their own.
         */
        fun newInstance(context: Context?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, ContributeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
