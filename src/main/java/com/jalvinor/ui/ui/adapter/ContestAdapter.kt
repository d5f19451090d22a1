/*
 * Binds contest rows from ContestModle.ListBean: a bean with money shows a circular avatar, user
 * id, rank, count and money on a background that alternates by adapter position, while a bean
 * without money hides the row body and shows the nodata layout instead.
 */
package com.jalvinor.ui.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.ui.R

class ContestAdapter : BaseQuickAdapter<ContestModle.ListBean, BaseViewHolder>(R.layout.item_contest_layout, null) {
    override fun convert(helper: BaseViewHolder, item: ContestModle.ListBean) {
        val rootLayout: View = helper.getView(R.id.rootLayout)

        // TextUtils.isEmpty counts both null and "" as empty. Each branch sets the visibility of
        // both layouts because a recycled holder keeps the values from the item it showed before.
        if(TextUtils.isEmpty(item.money)){
            rootLayout.visibility = View.GONE
            val nodataLayout: View = helper.getView(R.id.nodataLayout)
            nodataLayout.visibility = View.VISIBLE
        }else{
            rootLayout.visibility = View.VISIBLE
            helper.getView<View>(R.id.nodataLayout).visibility = View.GONE
            // Even positions get white and odd ones get colorLine, e.g. position 3 gives 3 % 2 =
            // 1.
            when (helper.adapterPosition % 2) {
                0 -> {
                    rootLayout.setBackgroundColor(mContext.getColor(R.color.white))
                }
                1 -> {
                    rootLayout.setBackgroundColor(mContext.getColor(R.color.colorLine))
                }
            }

            val avatarImageView: ImageView = helper.getView(R.id.iv_head_avatar)
            GlideUtils.loadCircleImage(mContext, item.head_avatar, avatarImageView)

            // The rank text is the layout position unchanged, so the row at layout position 4
            // reads 4.
            helper.setText(R.id.tv_user_id, item.user_id.toString())
                    .setText(R.id.rankView, (helper.layoutPosition).toString() + "" )
                    .setText(R.id.tv_num, item.num.toString())
                    .setText(R.id.tv_money, item.money)
        }

    }
}
