/*
 * Lists more articles under a shared per-view rate. The rate is held in the money field and
 * carried from row to row as rows are bound, capped at GlobalConfig.articlePrice.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleDetailActivity

class ArticleMoreAdapter : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_article_more_layout, null) {

    var money: String = ""

    override fun convert(helper: BaseViewHolder, item: ArticleBean?) {
        // Rows with no item, or with an id of zero or less, are collapsed rather than removed from
        // the list.
        if (item == null || item.article_id <= 0) {
            helper.getView<View>(R.id.rootLayout).visibility = View.GONE
            return
        }
        // A recycled row may have been hidden for an invalid item, so visibility is restored here.
        helper.getView<View>(R.id.rootLayout).visibility = View.VISIBLE

        // A rate of exactly "0.000" keeps the rate from the previously bound row. The result is
        // then capped, so a rate of "0.5" with an articlePrice of "0.3" displays 0.3.
        money = if (item.money_view_user != "0.000") item.money_view_user else money
        if (money.toDouble() >= GlobalConfig.articlePrice.toDouble()) {
            money = GlobalConfig.articlePrice
        }
        GlideUtils.loadRoundImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView), 2)

        helper.setText(R.id.readTextView, "阅读:" + "${item.view_count + item.fake_view_max}")
                .setText(R.id.moneyshareView, "分享阅读$money" + "元/位")
                .setText(R.id.titleView, item.title)

        // The row opens at the rate it shows, not the field's value at tap time.
        val rate = money
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            ArticleDetailActivity.newInstance(mContext, item.article_id, rate)
        }


    }
}
