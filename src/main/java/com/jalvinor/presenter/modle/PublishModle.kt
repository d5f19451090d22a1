/*
 * Carries one explain text that defaults to an empty string rather than null.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class PublishModle : BaseModle() {
    var explain: String = ""
}
