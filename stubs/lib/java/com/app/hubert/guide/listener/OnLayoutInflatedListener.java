/*
 * Stand-in for NewbieGuide's OnLayoutInflatedListener: told when a guide page's layout has been
 * inflated into the overlay, with the Controller that can remove the guide.
 */
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
