/*
 * Builds an AlertDialog from a Bundle made by the companion's getBudle, adding the title, message
 * and each button only when its string is non-empty. Callers set the arguments first, then call
 * show with a host and an optional callback. The fragment holds the callback: the positive button
 * calls onNext, the negative button calls cancle, and either one then dismisses the fragment. A
 * single cancelable flag governs both back-press and outside-touch cancellation.
 */
package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.jalvinor.utils.log.LogUtlis

class BaseDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogUtlis.d("onCreateDialog()")
        // The fragment must be attached to an activity when the dialog is built.
        val builder = AlertDialog.Builder(activity!!)
        val title = arguments?.getString(DIALOG_TITLE)
        // isEmpty treats null and "" alike, so a missing key or an empty string leaves that part
        // out.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        val msg = arguments?.getString(DIALOG_MESSAGE)
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg)
        }
        val positive = arguments?.getString(DIALOG_POSITIVE)
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(
                    positive,
                    object : DialogInterface.OnClickListener {
                        // The callback runs before dismiss, so it sees the dialog still showing.
                        override fun onClick(di: DialogInterface, i: Int) {
                            if (mDialogCallBack != null) {
                                mDialogCallBack?.onNext()
                            }
                            dismiss()
                        }
                    })
        }
        val negative = arguments?.getString(DIALOG_NEGATIVE)
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(
                    negative,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            if (mDialogCallBack != null) {
                                mDialogCallBack?.cancle()
                            }
                            dismiss()
                        }
                    })
        }
        val dialog = builder.create()
        // Arguments must be set before showing, or these calls throw.
        dialog.setCanceledOnTouchOutside(arguments!!.getBoolean(DIALOG_CANCELABLE))
        // With false, neither back nor an outside touch closes the dialog.
        isCancelable = arguments!!.getBoolean(DIALOG_CANCELABLE)
        return dialog
    }


    /**
     * Stores the callback first, then returns silently on a null or unsupported host (an
     * AppCompatActivity or a Fragment); any show failure is logged, not rethrown.
     */
    fun show(context: Any?, callBack: DialogCallBack?) {
        try {
            mDialogCallBack = callBack
            if (context == null) return
            if (context is AppCompatActivity) {
                show(context.supportFragmentManager, "")
            } else if (context is Fragment) {
                show(context.fragmentManager, "")
            }
        } catch (e: Exception) {
            LogUtlis.e(e)
        }
    }

    /**
     * Written by show and read only by the two button listeners.
     */
    private var mDialogCallBack:DialogCallBack? = null



    companion object{
        /**
         * 构建对话框参数
         */
        fun getBudle(title: String?, msg: String?, positive: String?, negative: String?, cancelable: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString(DIALOG_TITLE, title)
            bundle.putString(DIALOG_MESSAGE, msg)
            bundle.putString(DIALOG_POSITIVE, positive)
            bundle.putString(DIALOG_NEGATIVE, negative)
            bundle.putBoolean(DIALOG_CANCELABLE, cancelable)
            return bundle
        }

        /**
         * 对话框参数的键
         */
        private const val DIALOG_TITLE = "dialog_title"

        /**
         * The keys are private, so only getBudle can build a Bundle that onCreateDialog reads
         * correctly.
         */
        private const val DIALOG_MESSAGE = "dialog_message"
        private const val DIALOG_POSITIVE = "dialog_positive"
        private const val DIALOG_NEGATIVE = "dialog_negative"
        private const val DIALOG_CANCELABLE = "dialog_cancelable"
    }
}
