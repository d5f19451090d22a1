/*
 * Shows the creation time and the amount of each progress record. When modifyColor is on, amounts
 * of 20 or more are marked selected.
 */
package com.jalvinor.ui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.bean.ArtiveBean
import com.jalvinor.ui.R

class ArtiveAdapter : BaseQuickAdapter<ArtiveBean, BaseViewHolder>(R.layout.item_progress_artive_layout, null) {


    var modifyColor = false

    override fun convert(helper: BaseViewHolder, item: ArtiveBean) {
        helper.setText(R.id.timeView, item.create_time)
                .setText(R.id.moneyView, item.money)

        // The selected state is written only while modifyColor is on. For example, 25 is selected
        // and 19.9 is not.
        if (modifyColor) {
            helper.getView<TextView>(R.id.moneyView).isSelected = item.money!!.toDouble() >= 20
        }
    }
}
