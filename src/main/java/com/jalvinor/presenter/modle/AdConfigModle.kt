package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * Link rows (index_url) and activity rows (ad_config). type picks the screen a row opens.
 */
class AdConfigModle : BaseModle() {
    /**
     * Null when the reply has no list; check before iterating.
     */
    var list: MutableList<ListBean>? = null

    class ListBean {
        var title: String? = null
        var msg: String? = null
        var type: Int = 0
        var url: String? = null
    }
}
