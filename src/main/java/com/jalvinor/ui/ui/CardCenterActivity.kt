/*
 * Opens a screen with a toolbar whose only content is a CardFragment created with argument 3,
 * which is added to the framelayout container when data initialisation runs.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.CardFragment
import kotlinx.android.synthetic.main.activity_card_center.*

class CardCenterActivity : BaseActivity<Nothing>() {

    companion object {

        fun newInstance(context: Context) {
            context.startActivity(Intent(context, CardCenterActivity::class.java))
        }

    }

    override fun initContentView(): Int {
        return R.layout.activity_card_center
    }

    override fun initViews() {
        initToorBar(toolbar)
    }

    override fun initData() {
        //添加碎片
        val transaction = this.supportFragmentManager.beginTransaction()
        // Added without a back-stack entry, so pressing Back leaves the activity instead of
        // removing the fragment.
        transaction.add(R.id.framelayout, CardFragment.newInstance(3))
        transaction.commit()
    }

    override fun initPresenter(): Nothing? {
        return null
    }

}
