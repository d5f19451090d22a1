/*
 * Shows a paged income breakdown: initViews sets up the toolbar and title, and initData binds a
 * tab strip to a ViewPager. Each tab page is a RevenueDetailFragment created with a type code
 * chosen by the tab's position. The tab titles come from a string array resource, and its length
 * sets how many pages exist.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.RevenueDetailFragment
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseActivity<Nothing>() {
    override fun initContentView(): Int {
        return R.layout.activity_wallet
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        findViewById<TextView>(R.id.titleView).text = "家人转收益明细"
        findViewById<TextView>(R.id.rankView).setOnClickListener {
            SeniorityActivity.newInstance(this@WalletActivity)
        }

    }

    override fun initData() {
        viewPager.adapter = WalletPagerAdapter(supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        // A limit of 5 keeps up to five pages on each side of the current one attached, so with
        // five tabs no fragment is torn down while switching.
        viewPager.offscreenPageLimit = 5
        viewPager.currentItem = 0
    }

    //Tab收益明细
    private inner class WalletPagerAdapter//构造方法
    (fm: FragmentManager) : FragmentPagerAdapter(fm) {
        //获取tab标签
        var mTilte = resources.getStringArray(R.array.tab_incomerrecord_Title)

        //设置标签内容
        override fun getPageTitle(position: Int): CharSequence {
            return mTilte[position]
        }

        override fun getItem(position: Int): Fragment {
            // Positions map to codes out of order: position 2 passes "3", position 3 passes "6"
            // and position 4 passes "5".
            when (position) {
                0 -> return RevenueDetailFragment.newInstance("0")
                1 -> return RevenueDetailFragment.newInstance("1")
                2 -> return RevenueDetailFragment.newInstance("3")
                3 -> return RevenueDetailFragment.newInstance("6")
                4 -> return RevenueDetailFragment.newInstance("5")
            }
            // Any position past 4 gets the code "0", like the first tab; this happens only if the
            // title array has more than five entries.
            return RevenueDetailFragment.newInstance("0")
        }

        override fun getCount(): Int {
            return mTilte.size
        }
    }

    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, WalletActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun initPresenter(): Nothing? = null

}
