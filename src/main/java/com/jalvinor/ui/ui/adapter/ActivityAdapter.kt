/*
 * Binds each activity entry's title and message into a row and turns a tap anywhere on the row
 * into navigation. The entry's numeric type picks which screen opens, and the entry's url is used
 * only when no fixed screen matches.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.web.WebActivity

class ActivityAdapter : BaseQuickAdapter<AdConfigModle.ListBean, BaseViewHolder>(R.layout.item_activity_layout, null) {

    override fun convert(helper: BaseViewHolder, item: AdConfigModle.ListBean) {
        helper.setText(R.id.titleView, item.title)
                .setText(R.id.msgView, item.msg)
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            // Codes 99 through 103 each open one fixed native screen and ignore the url. For
            // example, type 101 opens ProgressActiveActivity, while type 5 or any other unlisted
            // code opens item.url in WebActivity.
            when (item.type) {
                99 -> MyCardActivity.newInstance(mContext)
                100 -> ContestActivity.newInstance(mContext)
                101 -> ProgressActiveActivity.newInstance(mContext)
                102 -> TransmitActivity.newInstance(mContext)
                103 -> RiceTreeActivity.newInstance(mContext)
                else -> {
                    WebActivity.newInstance(mContext, item.url)
                }
            }
        }
    }
}
