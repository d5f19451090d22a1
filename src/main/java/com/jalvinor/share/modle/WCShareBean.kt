/*
 * Holds one key/value pair of chat share config; both stay null unless set.
 */
package com.jalvinor.share.modle

class WCShareBean {
    var wc_key: String? = null
    var wc_value: String? = null
    constructor(wc_key: String, wc_value: String) {
        this.wc_key = wc_key
        this.wc_value = wc_value
    }

    constructor() {}
}
