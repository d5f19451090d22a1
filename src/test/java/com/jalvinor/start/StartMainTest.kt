/*
 * Checks, against the stub server, how the launcher screen builds its tabs from the audit_type
 * setting, moves to the video page and exits on a second back press. launch writes the setting
 * into the server config, builds MainActivity, and blocks until the ViewPager has an adapter. The
 * test takes that adapter as the sign that the config has arrived, and every check after it relies
 * on the pager being filled.
 */
package com.jalvinor.start

import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.jalvinor.StubServerTest
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.VedioFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartMainTest : StubServerTest() {
    private fun launch(auditType: Int): MainActivity {
        // Set before the activity is built, so the value is already in place when the activity
        // starts; the second launch in the test sets 1 over the earlier 0.
        server.config().addProperty("audit_type", auditType)
        val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = act.findViewById<ViewPager>(R.id.mViewPager)
        waitUntil("audit config") { pager.adapter != null }
        return act
    }

    @Test
    fun launcherShowsTabsFromConfigSwitchesAndExitsOnDoubleBack() {
        val hidden = launch(0)
        assertEquals(View.GONE, hidden.findViewById<View>(R.id.vedioView).visibility)

        val act = launch(1)
        val pager = act.findViewById<ViewPager>(R.id.mViewPager)
        val vedio = act.findViewById<TextView>(R.id.vedioView)
        assertEquals(View.VISIBLE, vedio.visibility)
        assertTrue(act.findViewById<View>(R.id.indexView).isSelected)
        // Three pages when the video tab is shown; the hidden case checks only the tab's
        // visibility.
        assertEquals(3, pager.adapter!!.count)

        vedio.performClick()
        waitUntil("video page") { pager.currentItem == 1 }
        val page = (pager.adapter as FragmentStatePagerAdapter).getItem(1)
        assertTrue(page is VedioFragment && page.userVisibleHint && page.view != null)
        // Once its page is current, the video tab's label becomes 刷新 and the tab is marked
        // selected.
        assertEquals("刷新", vedio.text.toString())
        assertTrue(vedio.isSelected)

        // The first back press only shows the exit toast, built from app_exit followed by
        // app_name; the activity must not be finishing until the second press.
        act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(act.getString(R.string.app_exit) + act.getString(R.string.app_name), ShadowToast.getTextOfLatestToast())
        act.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(act.isFinishing)
    }
}
