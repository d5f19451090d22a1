/*
 * Creates a new BaseDialogFragment on each call, packs the texts and the cancelable flag into its
 * arguments, then shows it on the given host with the callback.
 */
package com.jalvinor.base.dialog

import android.content.Context

object DialogHelper {
    fun showDialog(context: Context?, title: String?, msg: String?, positive: String?, negative: String?,
                   cancelable: Boolean, callBack: DialogCallBack?) {

        var dialog = BaseDialogFragment()
        val bundle = BaseDialogFragment.getBudle(title, msg, positive, negative, cancelable)
        dialog.arguments = bundle
        dialog.show(context, callBack)
    }
}
