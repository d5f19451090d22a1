package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.CardFragment
import kotlinx.android.synthetic.main.activity_my_card.*

/**
 * 现金券: my vouchers in three tabs (now, already, formerly); a "now" voucher is chosen for the
 * withdrawal. The header row leads to the voucher centre, where new ones are claimed.
 */
class MyCardActivity : BaseActivity<Nothing>() {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, MyCardActivity::class.java))
        }
    }

    override fun initContentView(): Int = R.layout.activity_my_card

    override fun initViews() {
        initToorBar(toolbar)
        // New vouchers are claimed in the voucher centre, not here.
        centerView.setOnClickListener { CardCenterActivity.newInstance(this) }
    }

    override fun initData() {
        viewPager.adapter = CardPagerAdapter(supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        // This keeps all three tabs alive, so switching tabs does not recreate them.
        viewPager.offscreenPageLimit = 3
    }

    override fun initPresenter(): Nothing? = null

    private inner class CardPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * The order matters, because the index is the CardFragment type. The titles must follow 0,
         * 1, 2.
         */
        private val mTitle = arrayOf("未使用", "已使用", "已过期")

        override fun getPageTitle(position: Int): CharSequence = mTitle[position]

        // The position is CardFragment's type: 0 now, 1 already, 2 formerly.
        override fun getItem(position: Int): Fragment = CardFragment.newInstance(position)

        /**
         * This bounds positions to the three titles, so mTitle[position] stays in range.
         */
        override fun getCount(): Int = mTitle.size
    }
}
