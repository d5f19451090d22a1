/*
 * Shows each article category's name in the row's moneyView. The money field is never read here.
 */
package com.jalvinor.ui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.ui.R

class ArticleTtitleAdapter : BaseQuickAdapter<ArticleTypeModle.DataBean, BaseViewHolder>(R.layout.item_article_title_layout, null) {

    var money: Int = 0

    override fun convert(helper: BaseViewHolder, item: ArticleTypeModle.DataBean?) {
        val moneyView = helper.getView<TextView>(R.id.moneyView)
        // A null item sets null text, which TextView displays as empty.
        moneyView.text = item?.name
    }
}
