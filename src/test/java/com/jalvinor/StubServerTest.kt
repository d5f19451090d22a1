package com.jalvinor

import android.os.Looper
import com.jalvinor.stub.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Base of the screen tests: the in-process stub server for the class, and waits on the main looper. */
abstract class StubServerTest {
    companion object {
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
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
