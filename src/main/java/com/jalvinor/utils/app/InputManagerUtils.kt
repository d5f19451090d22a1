/*
 * Hides the soft keyboard through the system InputMethodManager, using the field's window token.
 */
package com.jalvinor.utils.app

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object InputManagerUtils {
    /**
     * Hides the soft keyboard opened for this field.
     */
    fun closeKeybord(editText: EditText, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hide the keyboard however it was shown.
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
