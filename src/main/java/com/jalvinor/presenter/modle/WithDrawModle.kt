/*
 * Wraps the withdrawal history reply as a list of IncomeBean records.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.IncomeBean

class WithDrawModle : BaseModle() {
    var data: MutableList<IncomeBean>? = null
}
