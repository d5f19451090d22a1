/*
 * Binds UserItemBean rows with a title and content, and opens ContentDetailActivity with the
 * item's title and id when the content layout is tapped.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.bean.UserItemBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ContentDetailActivity

/**
 * @Description UserItemAdapter
 */
class UserItemAdapter : BaseQuickAdapter<UserItemBean, BaseViewHolder>(R.layout.item_user_layout, null) {
    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder, item: UserItemBean?) {
        helper.setText(R.id.titleView, item?.title)
                .setText(R.id.contentView, item?.content )

        val contentLayout: View = helper.getView(R.id.contentLayout)
        // The listener captures the bound item and is replaced on every bind, so a recycled holder
        // opens the item it currently shows.
        contentLayout.setOnClickListener({
            ContentDetailActivity.newInstance(mContext, item?.title, item?.id)
        })
    }
}
