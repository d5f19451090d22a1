/*
 * One dated money entry, with both fields kept as server strings.
 */
package com.jalvinor.presenter.modle.bean

class ArtiveBean {
    var create_time: String? = null
    var money: String? = null
}
