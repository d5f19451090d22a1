/*
 * Wraps one nullable UserItemBean, where DynamicsModle holds a list of them.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.UserItemBean

class DyContentModle : BaseModle() {
    var data: UserItemBean? = null
}
