/*
 * Binds each received red packet into item_red_pack_layout: its title, its creation time, and its
 * money with a plus sign and the yuan mark, e.g. 1.5 becomes +1.5元.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.ui.R

/**
 * One row per red packet received.
 */
class RedPackdapter : BaseQuickAdapter<PackageDetalModle.PackBean, BaseViewHolder>(R.layout.item_red_pack_layout, null) {
    override fun convert(helper: BaseViewHolder, item: PackageDetalModle.PackBean) {
        helper.setText(R.id.titleView, item.title)
                .setText(R.id.timeView, item.create_time)
                .setText(R.id.moneyView, "+${item.money}元")
    }
}
