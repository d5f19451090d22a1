package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * Withdraw reply. With status -100 and code 10045 WeChat must be bound first: url and content
 * then lead to the binding page.
 */
class IncomeResultModle : BaseModle() {
    /**
     * Empty unless status is -100 with code 10045.
     */
    var url: String = ""
    var content: String = ""
}
