package com.jalvinor

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.stub.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.jalvinor.login.ui.R as LR

/** Base of the screen tests: the in-process stub server for the class, and waits on the main looper. */
abstract class StubServerTest {
    companion object {
        /**
         * One server for each test class, on a fixed port, so two such classes cannot run at the
         * same time.
         */
        lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer.start(StubServer.DEFAULT_PORT)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    protected val app get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper (replies come back from the IO threads) until cond holds, at most 5 s. */
    protected fun waitUntil(what: String, cond: () -> Boolean) {
        // The deadline is 5 s of wall time.
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            // Fails the test, naming what it waited for.
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            // Advances the looper clock and runs what it has due, such as replies posted from IO
            // threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Gives the real IO threads wall time to finish their work.
            Thread.sleep(20)
        }
    }

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * performClick is false for a view with no click listener, so a button that does nothing fails
     * here.
     */
    protected fun Activity.tap(id: Int) = assertTrue(findViewById<View>(id).performClick())

    protected fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Fills in the login screen and taps its login button. */
    protected fun loginWith(act: LoginActivity, mobile: String, password: String = "123456") {
        act.type(LR.id.userTextView, mobile)
        act.type(LR.id.passwordEditText, password)
        act.tap(LR.id.loginButton)
    }

    /** Logs in from a new login screen and waits until it has closed with the token kept. */
    protected fun login(mobile: String, password: String = "123456") {
        val act = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        loginWith(act, mobile, password)
        // Both must hold: the screen closing alone does not show that the token was kept.
        waitUntil("login") { act.isFinishing && GlobalConfig.login_ToKen != "" }
    }
}
