package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * The money an opened packet held.
 */
class PacketResultModle : BaseModle() {
    /**
     * A string as sent, for display; null when the reply omits it.
     */
    var money: String? = null
}
