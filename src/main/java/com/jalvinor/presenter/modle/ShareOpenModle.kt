package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ShareOpenModle : BaseModle() {
    /**
     * 1 shows the copy entry of the share sheet.
     */
    var data: Int = 0
    /**
     * share_type starts at 2 when the reply leaves it out.
     */
    var share_type: Int = 2
}
