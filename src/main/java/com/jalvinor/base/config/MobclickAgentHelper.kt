/*
 * Holds the numeric Umeng event ids as compile-time constants, each equal to the number in its
 * name; no constant has the value 5, 8 or 9.
 */
package com.jalvinor.base.config

/**
 * Umeng event ids, passed as MobclickAgent.onEvent(context, type_N.toString()).
 */
object MobclickAgentHelper {
    const val type_1 = 1
    const val type_2 = 2
    const val type_3 = 3
    const val type_4 = 4
    const val type_6 = 6
    const val type_7 = 7
    const val type_10 = 10
    const val type_11 = 11
    const val type_12 = 12
    const val type_13 = 13
    const val type_14 = 14
    const val type_15 = 15
    const val type_16 = 16
    const val type_17 = 17
    const val type_18 = 18
    const val type_19 = 19
    const val type_20 = 20
    const val type_21 = 21
    const val type_22 = 22
    const val type_23 = 23
    const val type_24 = 24
    /**
     * A const val is inlined into every caller, so changing a value needs those callers rebuilt.
     */
    const val type_25 = 25
}
