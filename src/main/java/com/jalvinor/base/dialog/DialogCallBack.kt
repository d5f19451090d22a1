package com.jalvinor.base.dialog

/**
 * The two buttons of a BaseDialogFragment: onNext for the positive one, cancle for the negative one.
 */
interface DialogCallBack {
    fun onNext()

    /**
     * Spelled cancle; every implementation must override this exact name.
     */
    fun cancle()
}
