/*
 * Shows video and article categories as pager tabs, plus a grid menu for jumping straight to a
 * tab. initData asks HomePresenter for the category list, passing 2. showData keeps the list,
 * builds a new pager adapter over it, links the tabs and fills the grid. The pager adapter reads
 * mList on every call, so it is created only once the list is non-empty. visiable requests the
 * categories again whenever the list is still null or empty, so a failed first load is retried
 * each time the fragment is shown.
 */
package com.jalvinor.ui.ui.fragment

import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.jalvinor.base.BaseFragment
import com.jalvinor.presenter.constract.HomeContract.HomePresenter
import com.jalvinor.presenter.constract.HomeContract.HomeView
import com.jalvinor.presenter.modle.ArticleTypeModle.DataBean
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ArticleTtitleAdapter
import com.jalvinor.ui.vedio.SmallVedioFragment
import com.jalvinor.utils.app.StatusBarUtils

/**
 * 视听
 */
class VedioFragment : BaseFragment<HomePresenter>(),HomeView {
    private var selectAdapter: ArticleTtitleAdapter? = null
    /**
     * A null or empty result changes nothing, so any adapter from an earlier load stays in place.
     */
    override fun showData(lists: List<DataBean>?) {
        mList = lists
        if(mList!=null&&mList!!.size>0){
            adapter = HomePagerAdapter(childFragmentManager)
            mViewPager.adapter = adapter
            mTabLayout.setupWithViewPager(mViewPager)
            selectAdapter?.setNewData(mList)
        }
    }


    private lateinit var mViewPager : ViewPager
    private lateinit var mTabLayout:TabLayout
    private var mList:List<DataBean>?=null
    companion object {
        fun newInstance():VedioFragment{
            return VedioFragment()
        }
    }
    override fun initPresenter(): HomePresenter {
        return HomePresenter(this)
    }

    override fun initContentView(): Int {
        return R.layout.fragment_vedio
    }

    override fun initData() {
         mPresenter?.requestData(2)
    }

    private lateinit var selectLayout:View
    override fun initView(view: View) {
        mViewPager = view.findViewById(R.id.viewPager)
        mTabLayout = view.findViewById(R.id.tabLayout)
        selectLayout = view.findViewById<LinearLayout>(R.id.selectLayout)
        view.findViewById<ImageView>(R.id.menuImageView).setOnClickListener {
            // The menu icon toggles the category grid, while tapping emptyViewLayout only hides
            // it.
            selectLayout.visibility = if(selectLayout.visibility==View.VISIBLE) View.GONE else View.VISIBLE
        }
        view.findViewById<View>(R.id.emptyViewLayout).setOnClickListener { selectLayout.visibility = View.GONE }
        selectAdapter = ArticleTtitleAdapter()
        // The grid uses four columns and follows mList's order, so the tapped index is also the
        // pager position.
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).layoutManager = GridLayoutManager(activity,4)
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).adapter = selectAdapter
        selectAdapter?.setOnItemClickListener { adapter, view, i ->
            mViewPager.currentItem = i
            selectLayout.visibility = View.GONE
        }
    }

    private var adapter: VedioFragment.HomePagerAdapter?=null
    override fun visiable() {
        StatusBarUtils.setLightMode(activity!!)
        // Shows the host's imageView when the host is MainActivity; for any other host, the failed
        // cast is caught and ignored.
        try {
            (activity as MainActivity).imageView?.visibility = View.VISIBLE
        }catch (e :Exception)
        {

        }
        if(mList==null||mList!!.size<=0) initData()
    }

    private inner class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return mList!![position].name
        }


        /**
         * The page type is chosen for each entry of mList by its category_id, and both kinds of
         * page receive that id and 1.
         */
        override fun getItem(position: Int): Fragment {
            // category 77 is shown as a small-video page
            if(mList!![position].category_id==77){
                return SmallVedioFragment.newInstance(mList!![position].category_id,1)
            }else{
                return ArticleFragment.newInstance(mList!![position].category_id,1)
            }
        }

        override fun getCount(): Int {
            return mList!!.size
        }
    }
}
