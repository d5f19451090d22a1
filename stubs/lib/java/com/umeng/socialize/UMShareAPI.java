/*
 * Stand-in for Umeng share's UMShareAPI: the per-app share entry. ShareAction reports its result
 * to the listener as soon as it hands the item over, so no activity result is awaited here.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Config.DEBUG) Log.d("UMShareAPI", "activity result " + requestCode + "/" + resultCode + ", nothing pending");
    }
}
