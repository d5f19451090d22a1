package com.jalvinor.presenter.modle.bean

/**
 * One withdrawal. withdraw_type 1: WeChat pay. withdraw_status 1: waiting for review, 2: waiting
 * for transfer, 3: paid, other: failed (fail_reason).
 */
class IncomeBean {
    /**
     * money is kept as a string. fail_reason only matters for a failed status.
     */
    var money: String? = null
    var withdraw_type: Int = 0
    var withdraw_status: Int = 0
    var create_time: String? = null
    var update_time: String? = null
    var fail_reason: String? = null
}
