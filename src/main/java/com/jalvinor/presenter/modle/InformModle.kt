package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * The notice line of the personal centre.
 */
class InformModle : BaseModle() {
    /**
     * Null when the reply carries no notice.
     */
    var content: String? = null
}
