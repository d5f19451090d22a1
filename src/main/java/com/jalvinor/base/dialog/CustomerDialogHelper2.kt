/*
 * Shows one custom view at a time in a single Dialog held by this singleton. showDialog cancels
 * any dialog still held before creating a new one. closeDialog cancels the held dialog and
 * releases it.
 */
package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.jalvinor.base.R

object CustomerDialogHelper2 {

    var mDialog: Dialog? = null

    /**
     * 显示对话框
     * @param contentView 要显示的view
     */
    fun showDialog(context: Context, contentView: View?, cancleable:Boolean = true) {
        // A null view returns early and leaves any current dialog open.
        if (contentView == null) return
        closeDialog()
        mDialog = Dialog(context, R.style.NormalDialogStyle)
        mDialog?.setContentView(contentView)
        mDialog?.setCancelable(cancleable)
        mDialog?.setCanceledOnTouchOutside(cancleable)
        mDialog?.show()
        val window = mDialog?.window!!
        // Pixel padding, so the content is 200 px narrower than the full-width window.
        window.decorView.setPadding(100, 0, 100, 0)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    /**
     * 关闭弹窗
     */
    fun closeDialog() {
        if (mDialog != null) {
            mDialog?.cancel()
            // Cleared so that a repeated closeDialog does nothing.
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
