package com.jalvinor.utils.app

import java.text.DecimalFormat

/**
 * isMoble takes digits only, so "+86..." or a number with spaces fails; doubleToString rounds
 * half-even, so 0.125 -> "0.12".
 */
object MatchUtils {
    /**
     * A mainland mobile number: 11 digits starting with 1[3-9].
     */
    fun isMoble(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)

    /**
     * Money with at most two decimals: 12.5 -> "12.5", 3.456 -> "3.46", 2.0 -> "2".
     */
    fun doubleToString(num: Double): String = DecimalFormat("0.##").format(num)
}
