/*
 * Holds a nullable, mutable list of ApprenticeBean entries on top of BaseModle.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ApprenticeBean

class ApprenticeModle : BaseModle() {
    var data: MutableList<ApprenticeBean>? = null
}
