/*
 * Checks how BaseObserver sorts a BaseModle reply or a thrown error. Status 200 reaches onSuccess,
 * codes 10001 and 30001 and status -200 are posted on RxBus as BaseStatusBean, and other failures
 * go to onError with an error type and message. Recorder keeps what the callbacks receive. posted
 * subscribes to RxBus before the reply is fed in and cancels right after.
 */
package com.jalvinor.base.modle

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.jalvinor.utils.rx.RxBus
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class BaseObserverTest {

    /**
     * Records what BaseObserver hands to its two callbacks: the last success and every error in
     * order.
     */
    private class Recorder : BaseObserver<BaseModle>() {
        var success: BaseModle? = null
        val errors = ArrayList<Pair<Int, String?>>()

        override fun onSuccess(o: BaseModle) {
            success = o
        }

        override fun onError(errorType: Int, msg: String?) {
            errors.add(errorType to msg)
        }
    }

    /**
     * Shared by the routing tests; JUnit makes a new test instance for each test, so nothing
     * carries over.
     */
    private val recorder = Recorder()

    /**
     * Builds a reply with status, code, msg and qq set; every other field keeps BaseModle's
     * default.
     */
    private fun reply(status: Int, code: Int = 0, msg: String = "msg", qq: String? = null) =
            BaseModle().also { it.status = status; it.code = code; it.msg = msg; it.qq = qq }

    /** The BaseStatusBean events (code, msg) posted on RxBus while the reply is handled. */
    private fun posted(modle: BaseModle): List<Pair<Int, String>> {
        // Subscribes before the reply is handled, since RxBus delivers only to subscribers present
        // when the event is posted.
        val bus = RxBus.toFlowable(BaseStatusBean::class.java).test()
        recorder.onNext(modle)
        bus.cancel()
        return bus.values().map { it.mCode to it.msg }
    }

    /**
     * A new Recorder for each exception, so single() sees only that exception's error.
     */
    private fun errorFor(e: Throwable): Pair<Int, String?> {
        val r = Recorder()
        r.onError(e)
        return r.errors.single()
    }

    // reply routing

    @Test
    fun status200GoesToOnSuccess() {
        val modle = reply(200)
        recorder.onNext(modle)
        assertSame(modle, recorder.success)
        assertEquals(emptyList<Pair<Int, String?>>(), recorder.errors)
    }

    @Test
    fun code10001IsPostedOnRxBus() {
        assertEquals(listOf(10001 to "login"), posted(reply(-100, 10001, "login")))
        assertEquals(emptyList<Pair<Int, String?>>(), recorder.errors)
    }

    @Test
    fun code30001IsPostedWithQqAfterTwoAts() {
        // The message is msg, then "@@", then qq: "sealed" and "12345" give "sealed@@12345".
        assertEquals(listOf(30001 to "sealed@@12345"), posted(reply(-100, 30001, "sealed", "12345")))
        assertEquals(emptyList<Pair<Int, String?>>(), recorder.errors)
    }

    @Test
    fun otherMinus100CodeGoesToOnErrorWithTheMessage() {
        // Any other code with status -100 posts nothing and reaches onError as RETURN_ERROR with
        // the server's msg.
        assertEquals(emptyList<Pair<Int, String>>(), posted(reply(-100, 20002, "bad phone")))
        assertEquals(listOf(BaseObserver.RETURN_ERROR to "bad phone"), recorder.errors)
        assertNull(recorder.success)
    }

    @Test
    fun statusMinus200IsPostedOnRxBusWithTheStatus() {
        // Status -200 is posted with the status, not the code, as mCode.
        assertEquals(listOf(-200 to "closed"), posted(reply(-200, 0, "closed")))
        assertEquals(emptyList<Pair<Int, String?>>(), recorder.errors)
    }

    // exception routing

    @Test
    fun eachExceptionKindHasItsErrorTypeAndMessage() {
        // An HTTP 500 with an empty body, built without any network call.
        val http = HttpException(Response.error<Any>(500, ResponseBody.create(null, "")))
        assertEquals(BaseObserver.BAD_NETWORK to "网络问题", errorFor(http))
        assertEquals(BaseObserver.CONNECT_ERROR to "网络连接错误", errorFor(ConnectException()))
        assertEquals(BaseObserver.CONNECT_TIMEOUT to "连接超时", errorFor(SocketTimeoutException()))
        assertEquals(BaseObserver.PARSE_ERROR to "解析数据失败", errorFor(JsonParseException("x")))
        assertEquals(BaseObserver.MALFORMED_ERROR to "非法请求", errorFor(MalformedJsonException("x")))
        val other = IllegalStateException("boom")
        // An exception type outside the listed ones reports its own toString as the message.
        assertEquals(BaseObserver.RETURN_ERROR to other.toString(), errorFor(other))
    }
}
