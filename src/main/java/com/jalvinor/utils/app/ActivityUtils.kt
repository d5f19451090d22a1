package com.jalvinor.utils.app

import android.app.Activity

/**
 * The activities alive now (BaseActivity adds and removes itself), so the whole app can be closed.
 */
object ActivityUtils {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * Finishes every live activity.
     */
    fun exit() {
        // Loops over a copy, because a finishing activity may call removeActivity while the loop
        // runs.
        for (activity in ArrayList(activities)) {
            activity.finish()
        }
        activities.clear()
    }
}
