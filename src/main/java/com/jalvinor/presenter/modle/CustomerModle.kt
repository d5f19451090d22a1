/*
 * Holds contact fields where zxkey and wechat_url default to empty strings and the other strings
 * default to null.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class CustomerModle : BaseModle() {

    var key: String? = null
    var keys: String? = null
    var qqtype: Int = 0
    var wechat: String? = null
    var qqsw: String? = null
    var zxkey: String = ""
    var wechat_url: String = ""
}
