/*
 * Stand-in for Umeng analytics' MobclickAgent: there is no analytics service here, so an event
 * is only written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }
}
