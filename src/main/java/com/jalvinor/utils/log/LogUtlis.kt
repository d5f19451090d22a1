package com.jalvinor.utils.log

import android.util.Log

/**
 * App log; nothing is written (and RetrofitHelper logs no HTTP traffic) when debug is false.
 */
object LogUtlis {
    private const val TAG = "jalvinor"

    /**
     * Starts true; set it false to silence every call.
     */
    var debug = true

    fun d(msg: String) {
        if (debug) Log.d(TAG, msg)
    }

    fun i(msg: String) {
        if (debug) Log.i(TAG, msg)
    }

    fun e(msg: String?) {
        // A null msg is logged as "null".
        if (debug) Log.e(TAG, msg.toString())
    }

    fun e(t: Throwable) {
        if (debug) Log.e(TAG, t.toString(), t)
    }
}
