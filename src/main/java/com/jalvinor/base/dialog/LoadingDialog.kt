/*
 * A loading dialog that can only be obtained through create. It applies the loading layout and
 * allows back-press cancellation but not outside touches. It centres the window and lightly dims
 * what lies behind it.
 */
package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.jalvinor.base.R

class LoadingDialog private constructor(context: Context, theme: Int) : Dialog(context, theme) {


    companion object {
        fun create(context: Context): LoadingDialog {
            // Each instance dismisses itself in hide().
            val dialog = LoadingDialog(context, R.style.NormalDialogStyle)
            dialog.setContentView(R.layout.layout_loading_view)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            dialog.window.attributes.gravity = Gravity.CENTER
            var lp = dialog.window.attributes
            // dimAmount runs from 0 to 1, so 0.2 leaves the screen behind mostly visible.
            lp.dimAmount = 0.2f
            dialog.window.attributes = lp
            return dialog
        }

    }

    override fun show() {
        super.show()
    }

    /**
     * Dismisses this dialog rather than hiding it.
     */
    override fun hide() {
        dismiss()
    }


}
