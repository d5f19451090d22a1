package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArticleBean

class ArticleDetailModle : BaseModle() {
    var data: ArticleDetailBean? = null
    /**
     * Related articles shown under the content.
     */
    var list: MutableList<ArticleBean>? = null
    /**
     * 1 when the user has collected this article.
     */
    var collect_type: Int = 0

    /**
     * content_type 1 is HTML in content; 2, 3 and 4 play or load frame_url.
     */
    class ArticleDetailBean {
        var article_id: Int = 0
        var category_id: Int = 0
        var title: String? = null
        /**
         * 1 means HTML in content; 2, 3 and 4 use frame_url instead.
         */
        var content_type: Int = 0
        var content: String? = null
        /**
         * Empty by default when the reply omits it.
         */
        var frame_url: String = ""
    }
}
