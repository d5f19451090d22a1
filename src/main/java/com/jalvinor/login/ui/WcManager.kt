/*
 * Wraps WeChat's OAuth endpoints in one Retrofit service that is built on first use. getOpenid
 * returns the access token and openid that userinfo needs, so the two calls run in that order.
 */
package com.jalvinor.login.ui

import com.jalvinor.base.BaseApplication
import com.jalvinor.utils.net.RetrofitHelper
import com.run.presenter.modle.login.WCModle
import com.run.presenter.modle.login.WCUser

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * WeChat OAuth calls: trade the login code for an access token and openid, then read the user's
 * profile. The base URL is the wc_api_url setting.
 */
object WcManager {

    interface WcService {
        @GET("sns/oauth2/access_token")
        fun getOpenid(@Query("appid") appid: String, @Query("secret") secret: String,
                      @Query("code") code: String, @Query("grant_type") grantType: String): Observable<WCModle>

        @GET("sns/userinfo")
        fun userinfo(@Query("access_token") accessToken: String, @Query("openid") openid: String): Observable<WCUser>
    }

    /**
     * Built once under a lock. It reads BaseApplication.context, a lateinit set in
     * BaseApplication.onCreate, so touching the service before that throws.
     */
    private val service: WcService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitHelper.instance
                .initRetrofit(BaseApplication.context, BaseApplication.context.getString(R.string.wc_api_url))
                .create(WcService::class.java)
    }

    /**
     * grant_type is fixed to authorization_code, the OAuth value for trading a code.
     */
    fun getOpenid(appid: String, secret: String, code: String): Observable<WCModle> =
            service.getOpenid(appid, secret, code, "authorization_code")

    fun userinfo(accessToken: String, openid: String): Observable<WCUser> = service.userinfo(accessToken, openid)
}
