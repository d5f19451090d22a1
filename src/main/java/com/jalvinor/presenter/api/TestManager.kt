/*
 * Builds one TestService from a Retrofit instance on first use. Wrappers call its endpoints with
 * fixed arguments. Each wrapper falls back to an Observable that emits a new BaseModle when the
 * service is null, so callers always receive a stream.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.utils.net.RetrofitHelper

import io.reactivex.Observable

object TestManager {
    /**
     * Volatile makes the write inside the locked block visible to threads that do the unlocked
     * first check.
     */
    @Volatile
    private var apiService: TestService? = null

    /**
     * 私用方法，保证只初始化一次
     */
    private val instance: TestService?
        get() {
            // The outer check skips locking once the service exists. The inner check stops two
            // threads that both saw null from each building a service.
            if (apiService == null) {
                synchronized(ApiService::class.java) {
                    if (apiService == null) {
                        apiService = RetrofitHelper.instance.initRetrofit(BaseApplication.getContext(), "http://c.api.nicevv.com/api/vdo/")
                                .create(TestService::class.java)
                    }
                }
            }
            return apiService
        }

    /**
     * post 直接用 Query 注解
     */
    fun video_list(): Observable<BaseModle> = instance?.video_list(32, 0, 0)?:Observable.just(BaseModle())

    fun Dynamic():Observable<BaseModle> = instance?.Dynamic("getAlldynamics", 0, 20, 18, 8)?:Observable.just(BaseModle())

    /**
     * vid travels as a form field in the body, while the two strings are sent as the emulator and
     * devid headers.
     */
    fun plyurl(): Observable<BaseModle> {
        val map=HashMap<String ,String>()
        map.put("vid","20180710101333031q05k")
        return instance?.plyurl("0", "N8K5T17923005788", map)?:Observable.just(BaseModle())
    }

    fun vmtabs(): Observable<BaseModle> = instance?.vmtabs("0", "N8K5T17923005788")?:Observable.just(BaseModle())

    /**
     * Same pattern as plyurl: tabid goes in the form body, and the headers carry emulator and
     * devid.
     */
    fun mtabvdo(): Observable<BaseModle> {
        val map=HashMap<String,String>()
        map.put("tabid","1_0_0")
        return instance?.mtabvdo("0", "N8K5T17923005788",map)?:Observable.just(BaseModle())
    }
}
