/*
 * Renders coupon-style cards with their icon, title, content and expiry time. The caller-set mType
 * controls the action button for every row at once. Taps on the button go to the adapter's
 * child-click handling.
 */
package com.jalvinor.ui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.CardBean
import com.jalvinor.ui.R

class CardAdapter : BaseQuickAdapter<CardBean, BaseViewHolder>(R.layout.item_card_center_layout, null) {

    var mType = ""

    override fun convert(helper: BaseViewHolder, item: CardBean) {
        GlideUtils.loadRoundImage(mContext, item.ico, helper.getView(R.id.cardLogoView), 4)
        helper.setText(R.id.cardTitleView, item.title)
                .setText(R.id.cardContentView, item.content)
                .setText(R.id.cardTimeView, "到期时间：" + item.expire_time)
        val getCardView = helper.getView<TextView>(R.id.getCardView)
        // One mode applies to all rows. "center" and "now" enable the button, while "already" and
        // "formerly" disable it. Any other value leaves the button's text and enabled state as the
        // layout or a recycled row left them.
        when (mType) {
            "center" -> {
                getCardView.text = "立即领取"
                getCardView.isEnabled = true
            }
            "already" -> {
                getCardView.text = "已使用"
                getCardView.isEnabled = false
            }
            "now" -> {
                getCardView.text = "立即使用"
                getCardView.isEnabled = true

            }
            "formerly" -> {
                getCardView.text = "已失效"
                getCardView.isEnabled = false
            }
        }
        // This registration lets taps on getCardView reach an OnItemChildClickListener set on this
        // adapter.
        helper.addOnClickListener(R.id.getCardView)
    }
}
