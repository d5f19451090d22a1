/*
 * Binds ranking rows whose money column depends on requetType: "income" shows profit_total with a
 * 元 suffix, "gymnasiums" shows num with a 个 suffix, and any other value leaves the column empty.
 * Every row gets a circular avatar and ID and phone labels, and the first three ranked positions
 * each get one of three images.
 */
package com.jalvinor.ui.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.ui.R

/**
 * @Description SeniorityAdapter
 */
class SeniorityAdapter : BaseQuickAdapter<SeniorityModle.ListBean?, BaseViewHolder>(R.layout.item_seniority_layout, null) {

    /**
     * Read on every bind, so set it before data is shown; a change affects only rows bound
     * afterwards.
     */
    var requetType: String? = null

    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder, item: SeniorityModle.ListBean?) {

        val avatarImageView: ImageView = helper.getView(R.id.userImageView)
        GlideUtils.loadCircleImage(mContext, item?.head_avatar, avatarImageView)

        var money: String
        if ("income" == requetType) {
            // An empty or null profit_total is shown as 0.00元.
            if (TextUtils.isEmpty(item?.profit_total)) {
                money = "0.00元"
            } else {
                money = item?.profit_total!! + "元"
            }
        } else if ("gymnasiums" == requetType) {
            money = item?.num!! + "个"
        } else {
            money = ""
        }

        helper.setText(R.id.nickTextView, "ID:" + item?.user_id)
                .setText(R.id.phoneTextView, "手机号：" + item?.mobile)
                .setText(R.id.moneyView, money)

        val amongImageView: ImageView = helper.getView(R.id.amongImageView)
        // For "income" the position is shifted down by one: adapter position 1 maps to pos 0 and
        // gets b9h, while position 0 maps to -1 and gets no image.
        val pos = if ("income" == requetType) {
            helper.getAdapterPosition() - 1
        } else {
            helper.getAdapterPosition()
        }
        when (pos) {
            0 -> {
                amongImageView.setImageResource(R.mipmap.b9h)
                amongImageView.visibility = View.VISIBLE
            }
            1 -> {
                amongImageView.setImageResource(R.mipmap.b9i)
                amongImageView.visibility = View.VISIBLE
            }
            2 -> {
                amongImageView.setImageResource(R.mipmap.b9k)
                amongImageView.visibility = View.VISIBLE
            }
            else -> {
                amongImageView.visibility = View.GONE
            }
        }
    }
}
