/*
 * Lazily creates one Retrofit VersionService and uses it to fetch version data. versions() builds
 * request params from an empty list, passes them through AESUtils.encrypt with
 * GlobalConfig.DES_KEY, and sends them with the login token.
 */
package com.jalvinor.version

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.JsonParamsHelper
import com.jalvinor.utils.net.RetrofitHelper
import com.jalvinor.utils.scrypt.AESUtils

import io.reactivex.Observable

import java.util.ArrayList

object VersionManager {

    @Volatile
    private var versionService: VersionService? = null

    private val instance: VersionService?
        get() {
            if (null == versionService)
                // The second null check inside the lock, with @Volatile on the field, keeps
                // concurrent first calls from building two services.
                synchronized(VersionService::class.java) {
                    if (null == versionService)
                        versionService = RetrofitHelper
                                .instance
                                .initRetrofit(BaseApplication.context, GlobalConfig.BASE_URL)
                                .create(VersionService::class.java)
                }
            return versionService
        }

    fun versions(): Observable<VersionModle> {
        val instance = instance
        if (null != instance) {
            val requestParams = JsonParamsHelper.creatRequestParams(ArrayList())
            val aesParms = AESUtils.encrypt(requestParams, GlobalConfig.DES_KEY)
            val observable = instance
                    .versions(GlobalConfig.login_ToKen, aesParms)
            return observable ?: Observable.just(VersionModle())
        }
        // Without a service, it emits a default model with versions 0, type 0, and null url and
        // describe.
        return Observable.just(VersionModle())
    }
}
