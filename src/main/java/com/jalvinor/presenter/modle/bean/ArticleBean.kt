package com.jalvinor.presenter.modle.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One article of a list. activeMoney, activeType, g_type, a_type, artice_type_del and the item
 * type are filled in by ArticleContract from the list reply, not sent per article.
 */
class ArticleBean : MultiItemEntity {
    var article_id: Int = 0
    var category_id: Int = 0
    var title: String? = null
    /**
     * Non-empty for high-price articles (shows the high-price mark).
     */
    var title_end: String? = null
    var cover_picture: String? = null
    var view_count: Int = 0
    var fake_view_max: Int = 0
    /**
     * Money per read by a share, e.g. "0.2"; "0" or less falls back to the list's money.
     */
    var money_view_user: String = "0"
    /**
     * These list-level values are copied onto every article, so a bean that is not from a list
     * keeps the defaults.
     */
    var activeMoney: String? = null
    var activeType: Boolean = false
    var g_type: Int = 0
    var a_type: Int = 0
    /**
     * 1000: collect list, 1001: contribute list; 100 and above allow the delete dialog.
     */
    var artice_type_del: Int = 0

    /**
     * The default is text. ArticleContract switches rows to video through setItemType.
     */
    private var itemType: Int = ARTICLE_TEXT

    /**
     * MultiItemEntity lets the adapter pick the row layout from this value.
     */
    override fun getItemType(): Int = itemType

    fun setItemType(type: Int) {
        itemType = type
    }

    companion object {
        const val ARTICLE_TEXT = 1
        const val ARTICLE_VEDIO = 2
        /**
         * Category id of the high-price articles (g_* list values instead of a_*).
         */
        const val highPrice_TYPE = 66
    }
}
