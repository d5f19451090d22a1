/*
 * Holds a nullable, read-only list of UserItemBean entries on top of BaseModle.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.UserItemBean

class DynamicsModle : BaseModle() {
    var data: List<UserItemBean>? = null

}
