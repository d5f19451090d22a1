package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.jalvinor.base.R

/**
 * 自定义Dialog弹窗
 */
object CustomerDialogHelper {

    var mDialog: Dialog? = null

    /**
     * 显示对话框
     * @param contentView 要显示的view
     */
    fun showDialog(context: Context,contentView: View?, cancleable:Boolean = true) {
        // A null view leaves any current dialog open.
        if (contentView == null) return
        // Only one dialog is kept; a new show cancels the previous one first.
        closeDialog()
        mDialog = Dialog(context, R.style.NormalDialogStyle)
        mDialog?.setContentView(contentView)
        mDialog?.setCancelable(cancleable)
        mDialog?.setCanceledOnTouchOutside(cancleable)
        // Dismissed by back or a touch outside, the dialog is let go so it keeps no activity alive.
        mDialog?.setOnDismissListener { if (mDialog === it) mDialog = null }
        mDialog?.show()
        // The window is read after show(); padding 60 each side with MATCH_PARENT width gives a
        // full-width dialog inset by 60 px.
        val window = mDialog?.window!!
        window.decorView.setPadding(60, 0, 60, 0)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    /**
     * 关闭弹窗
     */
    fun closeDialog() {
        // Safe to call repeatedly; later calls do nothing once mDialog is null.
        if (mDialog != null) {
            mDialog?.cancel()
            mDialog = null
        }
    }

    /**
     * 显示对话框
     * @param view 要显示的view
     */
    fun showDialog(context: Context,view: View?) {
        showDialog(context,view, true)
    }

}
