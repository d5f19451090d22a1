/*
 * Retrofit GET endpoint for version data: the token goes in the xytoken header and content goes as
 * a query parameter.
 */
package com.jalvinor.version

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface VersionService {
    /**
     * 版本更新接口
     */
    @GET("web/Config/versions")
    fun versions(@Header("xytoken") token: String, @Query("content") content: String): Observable<VersionModle>

}
