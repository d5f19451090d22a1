/*
 * Sorts each response model in onNext by its status. A status of 200 goes to onSuccess; -200 and
 * selected -100 codes are posted on RxBus as BaseStatusBean; other statuses go to
 * onError(errorType, msg). Stream throwables are matched by exception type to an error constant
 * and a fixed message and end in the same callback, so subclasses implement only onSuccess and
 * that method.
 */
package com.jalvinor.base.modle

import android.widget.Toast
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.jalvinor.base.BaseApplication
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus
import io.reactivex.observers.DisposableObserver
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException
import retrofit2.HttpException

abstract class BaseObserver<T : BaseModle> : DisposableObserver<T>() {
    companion object {
        //错误类型码
        const val PARSE_ERROR = 1001
        const val BAD_NETWORK = 1002
        const val CONNECT_ERROR = 1003
        const val CONNECT_TIMEOUT = 1004
        const val RETURN_ERROR = 1005
        const val MALFORMED_ERROR = 1006
    }

    override fun onNext(modle: T) {
        try {
            if (modle.status == 200) {
                onSuccess(modle)
            } else if (modle.status == -100) {
                // Only 10001 and Number_exit_Code are broadcast; any other -100 code is shown as
                // RETURN_ERROR with the server message.
                when (modle.code) {
                    10001 -> {
                        RxBus.post(BaseStatusBean(modle.code, modle.msg))
                    }
                    BaseStatusBean.Number_exit_Code -> {
                        // The qq value follows an "@@" separator so one message string carries
                        // both parts.
                        RxBus.post(BaseStatusBean(modle.code, modle.msg + "@@" + modle.qq))
                    }
                    else -> {
                        onError(RETURN_ERROR,modle.msg)
                    }

                }
            } else if (modle.status == -200) {
                // The status itself, not the code, becomes the posted mCode.
                RxBus.post(BaseStatusBean(modle.status, modle.msg))
            } else {
                onError(RETURN_ERROR,modle.msg)
            }
        } catch (e: Exception) {
            LogUtlis.e(e)
            onError(CONNECT_ERROR,e.toString())
        }

    }

    abstract fun onSuccess(o: T)

    override fun onError(e: Throwable) {
        if (e is HttpException) {//   HTTP错误
            onException(BAD_NETWORK)
            // HTTP failures also show a long toast with the exception text, in addition to the
            // error callback.
            Toast.makeText(BaseApplication.context, "网络问题：" + e.toString(), Toast.LENGTH_LONG).show()
        } else if (e is ConnectException || e is UnknownHostException) {   //   连接错误
            onException(CONNECT_ERROR)
        } else if (e is InterruptedIOException) {   //  连接超时
            onException(CONNECT_TIMEOUT)
        } else if (e is JsonParseException
                || e is JSONException
                || e is ParseException) {   //  解析错误
            onException(PARSE_ERROR)
        } else if (e is MalformedJsonException) {
            onException(MALFORMED_ERROR)
        } else {
            // Unmatched throwables skip onException and pass their own text as RETURN_ERROR.
            onError(RETURN_ERROR,e.toString())
        }

    }

    /**
     * Turns an error constant into the fixed user-facing message that goes with it to
     * onError(errorType, msg).
     */
    private fun onException(errorType: Int) {
        when (errorType) {
            CONNECT_ERROR -> onError(CONNECT_ERROR,"网络连接错误")

            CONNECT_TIMEOUT -> onError(CONNECT_TIMEOUT,"连接超时")

            BAD_NETWORK -> onError(BAD_NETWORK,"网络问题")

            PARSE_ERROR -> onError(PARSE_ERROR,"解析数据失败")

            MALFORMED_ERROR -> onError(MALFORMED_ERROR,"非法请求")

            else -> onError(RETURN_ERROR,"未知错误")
        }
    }

    /**
     * 返回异常信息
     */
    abstract fun onError(errorType:Int,msg:String?)

    override fun onComplete() {

    }
}
