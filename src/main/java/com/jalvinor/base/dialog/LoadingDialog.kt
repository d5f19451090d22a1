package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.jalvinor.base.R

class LoadingDialog private constructor(context: Context, theme: Int) : Dialog(context, theme) {


    companion object {
        fun create(context: Context): LoadingDialog {
            // mDialog is the dialog being built; each instance dismisses itself in hide().
            val mDialog = LoadingDialog(context, R.style.NormalDialogStyle)
            mDialog.setContentView(R.layout.layout_loading_view)
            // Back key cancels, touching outside does not.
            mDialog.setCancelable(true)
            mDialog.setCanceledOnTouchOutside(false)
            mDialog.window.attributes.gravity = Gravity.CENTER
            var lp = mDialog.window.attributes
            // Light dim of 0.2 behind the centered loading view.
            lp.dimAmount = 0.2f
            mDialog.window.attributes = lp
            return mDialog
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
