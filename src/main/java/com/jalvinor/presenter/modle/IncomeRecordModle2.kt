/*
 * Holds two totals and a list of income entries, all kept as nullable strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class IncomeRecordModle2 : BaseModle() {
    var count_all: String? = null
    var share_all: String? = null
    var list: List<ListBean>? = null

    /**
     * Each entry keeps money, time and comparison as nullable strings.
     */
    class ListBean {
        var money: String? = null
        var time: String? = null
        var comparison: String? = null
    }
}
