/*
 * Carries a single count value, kept as a nullable string rather than a number.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class CountBeanModle : BaseModle() {
    var count: String? = null
}
