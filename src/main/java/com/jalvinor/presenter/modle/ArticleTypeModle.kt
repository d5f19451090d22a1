/*
 * Holds a nullable list of categories, each pairing an integer id with an optional name.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ArticleTypeModle : BaseModle() {
    var data: List<DataBean>? = null

    class DataBean {
        var category_id: Int = 0
        var name: String? = null

        constructor(category_id: Int, name: String?) {
            this.category_id = category_id
            this.name = name
        }

        /**
         * Leaves category_id at 0 and name null when no values are passed.
         */
        constructor() {}
    }
}
