package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * 转发送现金红包: the rules (HTML) and what the user earned from it.
 */
class TransmitModle : BaseModle() {
    /**
     * TransmitActivity loads explain as HTML and shows a null money as "0".
     */
    var explain: String? = null
    var money: String? = null
    var count: Int = 0
}
