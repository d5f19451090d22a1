/*
 * Holds the version response fields, each defaulting to zero or null.
 */
package com.jalvinor.version

import com.jalvinor.base.modle.BaseModle

class VersionModle(val versions: Int = 0,
                   val type: Int = 0,
                   val url: String? = null,
                   val describe: String? = null)
    : BaseModle()
