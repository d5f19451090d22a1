/*
 * Reads the phone's telephony device identifier, choosing the accessor by SDK level, and returns
 * an empty string if anything throws.
 */
package com.jalvinor.utils.app

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

object MobileUtils {

    /**
     * This only silences lint. Without phone-state permission at runtime, the call throws and the
     * empty default is returned.
     */
    @SuppressLint("MissingPermission")
    fun getIMEI(context: Context): String {
        var imei = ""
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            imei = if (Build.VERSION.SDK_INT >= 26) {
                telephonyManager.imei
            } else {
                telephonyManager.deviceId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return imei
    }


}
