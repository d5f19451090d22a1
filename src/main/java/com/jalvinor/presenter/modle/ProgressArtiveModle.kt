package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArtiveBean

/**
 * 本周进步奖: the rules (HTML) and this week's daily income.
 */
class ProgressArtiveModle : BaseModle() {
    var explain: String? = null
    /**
     * This week's daily rows, in the order the reply gives them.
     */
    var list: MutableList<ArtiveBean>? = null
}
