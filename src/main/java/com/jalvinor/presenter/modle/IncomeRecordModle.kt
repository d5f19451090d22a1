/*
 * Reply of ApiService.income_record: the income rows and the header totals, with every amount kept
 * as a string.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class IncomeRecordModle : BaseModle() {
    var data: List<DataBean>? = null
    /**
     * Header totals of the income screen.
     */
    var userinfo: MoneyBean? = null

    /**
     * One income row: its amount, time and description.
     */
    class DataBean {
        var money: String? = null
        var create_time: String? = null
        var intro: String? = null
    }

    class MoneyBean {
        var profit_recruit: String? = null
        var profit_share: String? = null
        var profit_total: String? = null
    }
}
