package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * One page of the red packets received.
 */
class PackageDetalModle : BaseModle() {
    /**
     * Starts empty, so a reply without list gives no rows rather than null.
     */
    var list: List<PackBean> = ArrayList()

    class PackBean {
        var title: String? = null
        var money: String? = null
        var create_time: String? = null
    }
}
