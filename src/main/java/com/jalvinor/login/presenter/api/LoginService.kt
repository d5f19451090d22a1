package com.jalvinor.login.presenter.api

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.login.presenter.modle.LoginModle

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Login calls: the encrypted parameters go in the content query; bindWechat and logout also send
 * the login token in the xytoken header. The path is "web/" plus the method name.
 */
interface LoginService {

    /**
     * The only login call returning LoginModle; the rest give just status, code and msg.
     */
    @GET("web/verificationLogin")
    fun verificationLogin(@Query("content") content: String): Observable<LoginModle>

    @GET("web/getCode")
    fun getCode(@Query("content") content: String): Observable<BaseModle>

    @GET("web/verifyRegister")
    fun verifyRegister(@Query("content") content: String): Observable<BaseModle>

    @GET("web/retrievePassword")
    fun retrievePassword(@Query("content") content: String): Observable<BaseModle>

    /**
     * Unlike the calls above, bindWechat and logout need the login token in xytoken.
     */
    @GET("web/bindWechat")
    fun bindWechat(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    @GET("web/logout")
    fun logout(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    @GET("web/cpl_type")
    fun cpl_type(@Query("content") content: String): Observable<BaseModle>
}
