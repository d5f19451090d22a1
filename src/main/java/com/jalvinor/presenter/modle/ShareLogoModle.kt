/*
 * Holds the server's list of share plugin apps; each entry gives an app name, share key, package
 * name and download link.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * Share plugin apps, in order of preference.
 */
class ShareLogoModle : BaseModle() {
    var list: MutableList<ListBean>? = null

    class ListBean {
        var appName: String = ""
        var shareAppKey: String? = null
        var shareAppPackAge: String? = null
        var downloadUrl: String = ""
    }
}
