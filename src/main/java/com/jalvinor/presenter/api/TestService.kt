/*
 * Declares the Retrofit endpoints that TestManager calls. Each is a POST relative to the base URL
 * and returns an Observable of BaseModle. video_list and Dynamic send their arguments in the query
 * string, vmtabs sends only headers, and plyurl and mtabvdo send headers plus form fields.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.modle.BaseModle

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface TestService {
    /**
     * post 直接用 Query 注解
     */

    @POST("video_list")
    fun video_list(@Query("category") category: Int, @Query("lastid") lastid: Int, @Query("p") p: Int): Observable<BaseModle>

    /**
     * The Kotlin parameter named category is bound to the dataType query key. Only the annotation
     * value decides the wire name.
     */
    @POST("Dynamic.ashx")
    fun Dynamic(@Query("dataType") category: String, @Query("pmhuserid") pmhuserid: Int, @Query("pagesize") pagesize: Int, @Query("pageindex") pageindex: Int, @Query("appSystem") appSystem: Int): Observable<BaseModle>


    /**Post(text)(Param(text)) generates 'application/x-www-form-urlencoded'*/
    @FormUrlEncoded
    @POST("plyurl")
    fun plyurl(@Header("emulator") emulator: String, @Header("devid") devid: String, @FieldMap params:Map<String, String>): Observable<BaseModle>

    /**
     * Sends no body, only the emulator and devid headers.
     */
    @POST("vmtabs")
    fun vmtabs(@Header("emulator") emulator: String, @Header("devid") devid: String): Observable<BaseModle>

    /**
     * FormUrlEncoded is required for FieldMap, because Retrofit rejects FieldMap parameters on
     * methods without it. Each map entry becomes one key=value form field.
     */
    @FormUrlEncoded
    @POST("mtabvdo")
    fun mtabvdo(@Header("emulator") emulator: String, @Header("devid") devid: String,@FieldMap params:Map<String, String>): Observable<BaseModle>

}
