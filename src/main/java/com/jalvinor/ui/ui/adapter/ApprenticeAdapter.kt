/*
 * Fills an apprentice row with the avatar, the user id, the mobile number, two bonus amounts and a
 * profit total. The profit total is capped for display.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ApprenticeBean
import com.jalvinor.ui.R
import com.jalvinor.utils.app.MatchUtils

class ApprenticeAdapter : BaseQuickAdapter<ApprenticeBean, BaseViewHolder>(R.layout.item_apprentice_layout, null) {

    override fun convert(helper: BaseViewHolder, bean: ApprenticeBean) {
        GlideUtils.loadCircleImage(mContext, bean.head_avatar, helper.getView(R.id.headerImageView))
        // Prefixing with an empty string turns these values into text. If bonus_amount equals
        // zero, the bonus slot shows 已发完 instead of an amount.
        helper.setText(R.id.userIdView, "" + bean.user_id)
                .setText(R.id.tv_mobile, "" + bean.mobile)
                .setText(R.id.tv_bonus_grant, if (bean.bonus_amount?.toDouble() == 0.0) "已发完" else "${bean.bonus_amount}元")
                .setText(R.id.tv_bonus_amount, "${bean.bonus_grant}元")
        // Profit text is cleared, then set only when the total is present.
        helper.setText(R.id.profit_totalView, "")
        bean.profit_total?.run {
            val profitTotal = bean.profit_total!!.toDouble()
            // Totals above 99 collapse to a fixed label. For example, 120.5 shows 99+元, while 12.5
            // is formatted by MatchUtils.doubleToString and then given the 元 suffix.
            val result = if (profitTotal > 99) "99+元" else "${MatchUtils.doubleToString(profitTotal)}元"
            helper.setText(R.id.profit_totalView, result)
        }

    }
}
