/*
 * Shows integer withdrawal amounts with a 元 suffix. The amount equal to money is marked selected
 * and its clickView is shown.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.ui.R

/**
 * @Description WithDrawAdapter
 */
class WithDrawAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_withdraw_layout, null) {

    /**
     * The selected amount, compared with each item only at bind time. After it changes, rows must
     * be rebound before the highlight moves; e.g. the item 10 is marked only while money is 10.
     */
    var money: Int = 0

    override fun convert(helper: BaseViewHolder, item: Int?) {

        val moneyView: TextView = helper.getView(R.id.moneyView)
        moneyView.text = item!!.toString() + "元"

        val moneyLayout: View = helper.getView(R.id.moneyLayout)
        moneyLayout.isSelected = item == money

        val clickView: ImageView = helper.getView(R.id.clickView)
        if (item == money) clickView.visibility = View.VISIBLE else clickView.visibility = View.GONE
    }
}
