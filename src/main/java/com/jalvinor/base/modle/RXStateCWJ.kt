package com.jalvinor.base.modle

/**
 * RxBus event; type 9001 is posted when the WeChat binding succeeds.
 */
class RXStateCWJ(val type: Int) {
    companion object {
        /**
         * 9001 is the WeChat binding event; a new type must differ from all three.
         */
        const val type_orderdetail_WCSHARE = 9002
        const val type_orderdetail_WCSHARE_QUN = 9003
    }
}
