package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * 发财树: the rules (HTML), the money gathered so far and the packets hanging on the tree.
 */
class PacketModle : BaseModle() {
    var explain: String? = null
    var total_money: String? = null
    /**
     * Null when the reply has no list; check before iterating.
     */
    var list: MutableList<PacketBean>? = null

    /**
     * status 0: not opened yet, 1: opened.
     */
    class PacketBean {
        /**
         * Passed to get_pack to open this packet.
         */
        var pack_id: Int = 0
        var money: String? = null
        var status: Int = 0
    }
}
