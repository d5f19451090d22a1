/*
 * Builds Retrofit clients on top of OkHttp through one shared helper instance. initRetrofit gets a
 * builder from initOkHttp, which passes it through initHeader and then initLog to add
 * interceptors, and then sets 30-second timeouts and retry on connection failure. The finished
 * client is wrapped with scalar and Gson converters and an RxJava2 call adapter. The header
 * interceptor reads the mutable app_versions field on every request, so a change applies to later
 * requests even on clients already built. Each initRetrofit call creates a separate OkHttpClient.
 */
package com.jalvinor.utils.net

import android.content.Context
import com.jalvinor.utils.app.UserAgentUtils
import com.jalvinor.utils.log.LogUtlis
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The constructor is private, so the only way to get this class is through the companion's
 * instance.
 */
class RetrofitHelper private constructor() {

    var CACHE_NAME = "CACHE_APP"
    /**
     * Added to the User-Agent as "appversions/<value>". With the default of 0, requests carry
     * appversions/0.
     */
    var app_versions = 0

    fun initRetrofit(context: Context, baseUrl: String): Retrofit {
        // Retrofit tries converter factories in the order they were added. Scalars comes first so
        // that String and primitive bodies are treated as plain text, because Gson would otherwise
        // accept every type.
        return Retrofit.Builder()
                .client(initOkHttp(context).build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
    }

    private fun initOkHttp(context: Context): OkHttpClient.Builder {
        // initHeader runs before initLog. Application interceptors run in the order they are
        // added, so the logger sees the request after its User-Agent has been replaced.
        val builder = OkHttpClient.Builder()
        //设置请求header
        initHeader(context, builder)
        //打印log日志
        initLog(builder)
        //连接超时时间
        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
        //写超时
        builder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
        //读超时
        builder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
        //错误重连
        builder.retryOnConnectionFailure(true)
        return builder
    }

    private fun initCache(context: Context, okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        var builder = okHttpBuilder
        try {
            val file = File(context.externalCacheDir, CACHE_NAME)
            // The size limit is 1024 * 1024 * 50 = 52,428,800 bytes, stored under
            // externalCacheDir/CACHE_NAME.
            val cache = Cache(file, 1024 * 1024 * 50L)
            //设置缓存
            val netCacheInterceptor = object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    var request = chain.request()
                    //如果没网，强制使用缓存
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        request = request.newBuilder()
                                .cacheControl(CacheControl.FORCE_CACHE)
                                .build()
                    }
                    val response = chain.proceed(request)
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        response.newBuilder()
                                .header("Cache-Control", "public, max-age=" + 0)
                                .removeHeader(CACHE_NAME)
                                .build()
                    } else {
                        //没网的时候强制使用缓存，离线缓存时间设置为28天
                        val maxStale = 60 * 60 * 24 * 28
                        // max-stale is 60 * 60 * 24 * 28 = 2,419,200 seconds.
                        response.newBuilder()
                                .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                                .removeHeader(CACHE_NAME)
                                .build()
                    }
                    return response
                }
            }

            builder = okHttpBuilder
                    .cache(cache)
                    .addInterceptor(netCacheInterceptor)
        } catch (e: Exception) {
            LogUtlis.e("初始化缓存失败：$e")
        }

        return builder
    }

    private fun initHeader(context: Context, okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        var builder = okHttpBuilder
        try {
            builder = okHttpBuilder.addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Removing the header before adding it leaves exactly one User-Agent, because
                    // addHeader alone would append a second value next to the default one.
                    return chain.proceed(chain.request().newBuilder()
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", UserAgentUtils.getUserAgent(context) + " appversions/" + app_versions)
                            .build())
                }
            })
        } catch (e: Exception) {
            LogUtlis.e("设置请求头异常：$e")
        }
        return builder
    }

    private fun initLog(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        //记录请求的信息
        var builder = okHttpBuilder
        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            LogUtlis.i("请求信息：$message")
        })
        // BODY level logs the request and response lines, the headers and the full bodies.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        try {
            // The logger is attached only while LogUtlis.debug is true, so other builds add no
            // logging interceptor.
            if (LogUtlis.debug) {
                builder = okHttpBuilder.addInterceptor(loggingInterceptor)
            }
        } catch (e: Exception) {
            LogUtlis.e("初始化网络请求log异常 $e")
        }

        return builder
    }

    companion object {

        /**
         * SYNCHRONIZED lazy creates the instance once, on first access, even when several threads
         * reach it at the same moment.
         */
        val instance: RetrofitHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitHelper()
        }

        /**
         * All three values are in seconds, because initOkHttp passes them with TimeUnit.SECONDS.
         */
        private const val DEFAULT_WRITE_TIMEOUT = 30L
        private const val DEFAULT_READ_TIMEOUT = 30L
        private const val CONNECT_TIME_OUT = 30L
    }
}
