/*
 * Shows a tab strip over a pager of article pages, one per category, plus a pop-up grid of the
 * same category titles for jumping straight to a page. initData asks the presenter for the
 * category list, and showData stores the result in mList and builds the pager and grid from it.
 * The pager adapter reads titles, count and pages from mList, so grid positions and pager
 * positions always refer to the same category. visiable asks again whenever no categories have
 * been loaded yet.
 */
package com.jalvinor.ui.ui.fragment

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvinor.base.BaseFragment
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.constract.HomeContract
import com.jalvinor.presenter.constract.HomeContract.HomePresenter
import com.jalvinor.presenter.modle.ArticleTypeModle.DataBean
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleSearchActivity
import com.jalvinor.ui.ui.PublishActivity
import com.jalvinor.ui.ui.adapter.ArticleTtitleAdapter
import com.jalvinor.utils.app.StatusBarUtils

class HomeFragment : BaseFragment<HomePresenter>(), HomeContract.HomeView {

    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager
    /**
     * Null or empty means no categories are loaded, which makes visiable request them again; the
     * pager adapter reads it with !!, so it must not be null while that adapter is in use.
     */
    private var mList: List<DataBean>? = ArrayList()
    private lateinit var selectLayout: View
    private var selectAdapter: ArticleTtitleAdapter? = null
    /**
     * Set by getItem to the page it created most recently, which need not be the page on screen.
     */
    lateinit var fragment : ArticleFragment

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun initContentView(): Int = R.layout.fragment_home

    override fun initView(view: View) {
        mViewPager = view.findViewById(R.id.viewPager)
        mTabLayout = view.findViewById(R.id.tabLayout)
        selectLayout = view.findViewById(R.id.selectLayout)
        val selectView = view.findViewById<ImageView>(R.id.menuImageView)
        selectView.setOnClickListener {
            selectLayout.visibility = if (selectLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // A tap outside the grid hides the panel.
        val emptyView = view.findViewById<View>(R.id.emptyViewLayout)
        emptyView.setOnClickListener {
            selectLayout.visibility = View.GONE
        }
        selectAdapter = ArticleTtitleAdapter()
        // Four columns, so ten categories fill three rows (4, 4 and 2).
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).layoutManager = GridLayoutManager(activity, 4)
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).adapter = selectAdapter
        // The grid index i is used directly as the pager index; this works because both lists come
        // from the same mList in showData.
        selectAdapter?.setOnItemClickListener { _, _, i ->
            mViewPager.currentItem = i
            selectLayout.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.exportArticleView).setOnClickListener {
            // If the user is not logged in, this handler opens nothing.
            if (LoginHelper.instances.isLogin(activity!!)) {
                PublishActivity.newInstance(activity!!)
            }
        }
        view.findViewById<TextView>(R.id.searchView).setOnClickListener {
            ArticleSearchActivity.newInstance(activity!!)
        }
        val exportView = view.findViewById<TextView>(R.id.exportArticleView)
        // The export button is shown only when GlobalConfig.to_lead is 1.
        exportView.visibility = if (GlobalConfig.to_lead == 1) View.VISIBLE else View.GONE
    }

    override fun initPresenter(): HomePresenter {
        return HomePresenter(this)
    }

    override fun initData() {
        mPresenter?.initTime()
        mPresenter?.requestData(1)
        mPresenter?.initArticleDialog()
    }

    override fun visiable() {
        StatusBarUtils.setDarkMode(activity!!)
        // The cast throws when the host is not MainActivity; the exception is swallowed so the
        // checks below still run.
        try {
            (activity as MainActivity).imageView?.visibility = View.VISIBLE
        } catch (e: Exception) {

        }
        // Retries the load only while no categories are held.
        if (mList == null || mList!!.size <= 0) {
            mPresenter?.requestData(1)
            mPresenter?.checkArticleDialog()
        }
    }

    override fun showData(lists: List<DataBean>?) {
        // Assigned before the null check, so a null result clears mList and the next visiable
        // retries.
        mList = lists
        lists?.let {
            if (it.size > 0) {
                val adapter = HomePagerAdapter(childFragmentManager)
                mViewPager.adapter = adapter
                mTabLayout.setupWithViewPager(mViewPager)
                // Keeps every category page alive once created; with 6 categories, all 6 pages are
                // retained instead of only neighbours.
                mViewPager.offscreenPageLimit = it.size
                selectAdapter?.setNewData(mList)
            }
        }
    }

    private inner class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return mList!![position].name
        }

        override fun getItem(position: Int): Fragment {
            // Each page is built for the category_id at the same position that supplies its title.
            return ArticleFragment.newInstance(mList!![position].category_id).apply {
               fragment = this

            }
        }

        override fun getCount(): Int {
            return mList!!.size
        }
    }
}
