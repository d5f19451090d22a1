package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * Withdraw options: the amounts on offer (typelist, whole yuan), the payout ways (list) and the
 * balances; msg carries the withdraw rules as HTML.
 */
class IncomeModle : BaseModle() {
    /**
     * Whole yuan, e.g. 10 is ten yuan; null when the reply omits the list.
     */
    var typelist: MutableList<Int>? = null
    var list: List<ListBean>? = null
    var profit_balance: Double = 0.0
    var profit_total: String? = null
    var all_money: String? = null
    /**
     * 0 when WeChat is not bound yet.
     */
    var wechat_subscribe: Int = 0

    class ListBean {
        var value: Int = 0
        var title: String? = null
    }
}
