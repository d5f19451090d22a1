/*
 * Holds three content strings plus url and tb, all nullable and null by default.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class BooksModle : BaseModle() {

    var content1: String? = null
    var content2: String? = null
    var content3: String? = null
    var url: String? = null
    var tb: String? = null
}
