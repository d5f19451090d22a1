/*
 * Holds a nullable, mutable list of CardBean entries on top of BaseModle.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.CardBean

class CardModle : BaseModle() {
    var data: MutableList<CardBean>? = null
}
