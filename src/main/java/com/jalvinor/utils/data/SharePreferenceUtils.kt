/*
 * Keeps simple settings in the private "share_data" preferences file, choosing the typed put or
 * get from the runtime type of the value or the default. Anything that is not an Int, Boolean,
 * Long or Float is stored through toString, so it reads back as a String.
 */
package com.jalvinor.utils.data

import android.content.Context

/**
 * SharedPreferences read and written by the type of the value (or of the default).
 */
object SharePreferenceUtils {
    private const val FILE_NAME = "share_data"

    fun put(context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
        // For example, a Double 1.5 is stored as the string "1.5" and must be read back with a
        // String default.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun get(context: Context, key: String, defaultValue: Any): Any {
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // The default must have the type the value was put with; a different stored type makes the
        // typed getter throw ClassCastException.
        return when (defaultValue) {
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            else -> sp.getString(key, defaultValue.toString()) ?: defaultValue
        }
    }
}
