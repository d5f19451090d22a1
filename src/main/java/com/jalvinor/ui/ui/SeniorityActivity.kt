/*
 * Shows leaderboard pages in a ViewPager linked to a TabLayout. The tab_seniority_Title string
 * array supplies the tab labels and also sets the page count. Each page is a LeaderboardFragment
 * built from its position.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.LeaderboardFragment

class SeniorityActivity : BaseActivity<Nothing>() {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, SeniorityActivity::class.java))
        }
    }

    override fun initPresenter(): Nothing? = null

    override fun initContentView() = R.layout.activity_seniority

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
    }

    override fun initData() {
        val fragmentManager = supportFragmentManager
        val adapter = RankPagerAdapter(fragmentManager)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        // Linking after the adapter is set lets the tabs take their labels from getPageTitle.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
    }

    private inner class RankPagerAdapter : FragmentPagerAdapter {

        /**
         * Read from the enclosing activity's resources when the adapter is built, so titles and
         * page count stay fixed for the adapter's lifetime.
         */
        var mTilte: Array<String> = resources.getStringArray(R.array.tab_seniority_Title)

        constructor(fm: FragmentManager) : super(fm) {}

        override fun getPageTitle(position: Int): CharSequence? {
            return mTilte[position]
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    LeaderboardFragment.newInstance(0)
                }
                1 -> {
                    LeaderboardFragment.newInstance(1)
                }
                else -> {
                    LeaderboardFragment.newInstance(0)
                }
            }
        }

        override fun getCount(): Int {
            return mTilte.size
        }
    }
}
