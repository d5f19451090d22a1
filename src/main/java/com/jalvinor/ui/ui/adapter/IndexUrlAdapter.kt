/*
 * Lists ad configuration entries. Each row renders its title as HTML in a transparent WebView and
 * gets a click handler that routes by the entry's type code. Codes 3 and 99 to 103 open the
 * browser or a specific activity, code 2 does nothing, and every other code opens the item's url
 * in WebActivity. A divider shows only on even adapter positions.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import android.webkit.WebView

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
import com.jalvinor.utils.browser.BrowserUtils

/**
 * @Description IndexUrlAdapter
 */
class IndexUrlAdapter : BaseQuickAdapter<AdConfigModle.ListBean, BaseViewHolder>(R.layout.item_indexurl_layout, null) {
    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder, item: AdConfigModle.ListBean) {

        val dialogWebView: WebView = helper.getView(R.id.dialogWebView)
        dialogWebView.setBackgroundColor(0) // 设置背景色
        dialogWebView.getBackground().setAlpha(0) // 设置填充透明度 范围：0-255
        // A null base URL loads the title as inline HTML decoded as UTF-8.
        dialogWebView.loadDataWithBaseURL(null, item.title, "text/html", "utf-8", null)

        val lineView: View = helper.getView(R.id.lineView)
        if (helper.getAdapterPosition() % 2 != 0) {
            lineView.visibility = View.GONE
        } else {
            lineView.visibility = View.VISIBLE
        }

        val clickView: View = helper.getView(R.id.cliclView)
        // A new listener is set on every bind and replaces the one from a recycled holder, so it
        // always acts on the item bound last.
        clickView.setOnClickListener(View.OnClickListener {
            when (item.type) {
                // An empty branch, so type 2 does not fall through to the WebActivity fallback.
                2 -> {
                }
                3 -> {
                    BrowserUtils.openBrowser(mContext, item.url)
                }

                99 -> {
                    MyCardActivity.newInstance(mContext)
                }
                100 -> {
                    ContestActivity.newInstance(mContext)
                }
                101 -> {
                    ProgressActiveActivity.newInstance(mContext)
                }
                102 -> {
                    TransmitActivity.newInstance(mContext)
                }
                103 -> {
                    RiceTreeActivity.newInstance(mContext)
                }

                else -> {
                    WebActivity.newInstance(mContext, item.url)
                }
            }
        })

    }
}
