package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * For example, jiange 24 allows at most one article dialog a day.
 */
class JiangeModle : BaseModle() {
    /**
     * Hours between two article dialogs.
     */
    var jiange: Long = 0
}
