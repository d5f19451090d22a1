/*
 * Hosts a tab strip over a pager of article lists, with the set of tabs chosen by
 * GlobalConfig.to_lead. The pager adapter takes both the titles and the page fragments from that
 * flag. It reads the flag when the adapter is built and again on each getItem call. When the
 * fragment becomes visible, it switches the status bar to light mode.
 */
package com.jalvinor.ui.ui.fragment

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.jalvinor.base.BaseFragment
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.ui.R
import com.jalvinor.utils.app.StatusBarUtils

class SeniorityFragment : BaseFragment<Nothing>(){

    companion object {
        fun newInstance():SeniorityFragment{
            return SeniorityFragment()
        }
    }
    override fun initPresenter(): Nothing? {
        return null
    }

    override fun initContentView(): Int {
        return R.layout.fragment_seniority
    }

    override fun initView(view: View) {
        // Using childFragmentManager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        val manager =     childFragmentManager
        val pagerAdapter =SeniorityPagerAdapter(manager)
        view.findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        // setupWithViewPager builds the tabs from the adapter's getPageTitle and keeps tab and
        // page selection in sync.
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager( view.findViewById<ViewPager>(R.id.viewPager))

        view.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
    }

    override fun initData() {

    }

    override fun visiable() {
        StatusBarUtils.setLightMode(activity!!)
    }

    private inner class SeniorityPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return mTilte[position]
        }
        var mTilte:List<String>
        init {
            // With to_lead equal to 1 there are two titles, otherwise one; getCount returns this
            // size, so it caps the positions getItem is asked for.
            mTilte= if(GlobalConfig.to_lead==1) mutableListOf("必转","热门排行") else mutableListOf("热门排行")
        }

        private lateinit var fragment: Fragment
        /**
         * Positions follow the titles: with to_lead 1, page 0 is ArticleFragment.newInstance(9)
         * and page 1 is the "day" list; otherwise the single page 0 is the "day" list. Each call
         * builds a new fragment and also stores it in the fragment field, which keeps only the
         * latest one.
         */
        override fun getItem(position: Int): Fragment {
            if(GlobalConfig.to_lead == 1)
            {
                fragment = when(position){
                    0->{
                        ArticleFragment.newInstance(9)
                    }
                    1->{
                        ArticleFragment.newInstance("day")
                    }
                    2->{
                        ArticleFragment.newInstance("week")
                    }
                    3->{
                        ArticleFragment.newInstance("month")
                    }
                    else->{
                        ArticleFragment.newInstance("day")
                    }
                }
            }else{
                fragment = when(position){
                    0->{
                        ArticleFragment.newInstance("day")
                    }
                    1->{
                        ArticleFragment.newInstance("week")
                    }
                    2->{
                        ArticleFragment.newInstance("month")
                    }
                    else->{
                        ArticleFragment.newInstance("day")
                    }
                }
            }


            return fragment
        }

        override fun getCount(): Int {
           return mTilte.size
        }
    }


}
