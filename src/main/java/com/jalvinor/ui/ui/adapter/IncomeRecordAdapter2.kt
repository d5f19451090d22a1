/*
 * Binds IncomeRecordModle2.ListBean rows that show money, time and comparison text, and hides the
 * row's root layout when time is the string "0".
 */
package com.jalvinor.ui.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.IncomeRecordModle2
import com.jalvinor.ui.R

/**
 * @Description IncomeRecordAdapter2
 */
class IncomeRecordAdapter2 : BaseQuickAdapter<IncomeRecordModle2.ListBean, BaseViewHolder>(R.layout.item_income_record_layout2, null) {
    override fun convert(helper: BaseViewHolder, item: IncomeRecordModle2.ListBean) {

        val rootLayout: View = helper.getView(R.id.rootLayout)
        // This compares strings, not numbers, so values such as "0.0" or "00" stay visible.
        // Visibility is set in both branches because holders are recycled.
        if (item.time == "0"){
            rootLayout.visibility = View.GONE
        }else{
            rootLayout.visibility = View.VISIBLE
        }

        helper.setText(R.id.moneyView, item.money)
                .setText(R.id.timeView, item.time)
                .setText(R.id.comparisonView, item.comparison)
    }
}
