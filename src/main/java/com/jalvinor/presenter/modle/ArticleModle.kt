/*
 * Holds one page of ArticleBean items with its page number, sharing fields, and parallel a_ and g_
 * type, title and money values.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArticleBean

class ArticleModle : BaseModle() {
    /**
     * Defaults to an empty string, while the other text fields default to null.
     */
    var money: String = ""
    var a_type: Int = 0
    var a_title: String? = null
    var a_money: String? = null
    var g_type: Int = 0
    var g_title: String? = null
    var g_money: String? = null
    var data: List<ArticleBean>? = null
    var page: Int = 0
    var share_msg: String? = null
    var batch_share: Int = 0
}
