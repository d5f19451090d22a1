/*
 * Shows each IncomeRecordModle.DataBean as a row with its money prefixed by a plus sign, its
 * creation time and its intro text; e.g. money 1.50 is shown as +1.50.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.IncomeRecordModle
import com.jalvinor.ui.R

/**
 * @Description IncomeRecordAdapter
 */
class IncomeRecordAdapter : BaseQuickAdapter<IncomeRecordModle.DataBean, BaseViewHolder>(R.layout.item_income_record_layout, null) {
    override fun convert(helper: BaseViewHolder, item: IncomeRecordModle.DataBean) {

        helper.setText(R.id.moneyView, "+${item.money}")
                .setText(R.id.createTiemView, item.create_time)
                .setText(R.id.contentTextView, item.intro)
    }
}
