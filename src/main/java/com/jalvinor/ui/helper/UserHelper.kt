/*
 * Holds the current user's ID, name and header as mutable fields on one lazily created shared
 * instance.
 */
package com.jalvinor.ui.helper

class UserHelper private constructor() {

    var mUserID = ""
    var mUserName: String? = ""
    var mUserHeader: String? = ""

    companion object {

        /**
         * 单例对象实例
         */
        val instances: UserHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserHelper() }

    }

}
