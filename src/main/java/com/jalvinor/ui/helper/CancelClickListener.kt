/*
 * Click listener that cancels the bottom sheet it was given, whatever view was tapped.
 */
package com.jalvinor.ui.helper

import android.support.design.widget.BottomSheetDialog
import android.view.View

class CancelClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
