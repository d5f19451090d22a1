/*
 * Backs the settings screen. It reports cache size and app version, clears the cache and logs out.
 * The cache and version calls run synchronously on the caller's thread. initTest and doLogout
 * subscribe to Rx streams on the io scheduler and deliver their results on the Android main
 * thread. Every call into the view is guarded by isViewAttached, so a result that arrives for a
 * detached view is dropped. A successful logout blanks the token in both LoginSharedPreference and
 * GlobalConfig before the view is told.
 */
package com.jalvinor.presenter.constract

import android.content.Context

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.presenter.api.TestManager
import com.jalvinor.utils.app.VersionUtils
import com.jalvinor.utils.data.CacheUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface SettingContract {
    interface SettingView : BaseMvpView {
        fun callBackCache(cache: String)
        fun callBackVersion(versions: String)
        fun callBackLogout(msg: String?)
    }

    class SettingPresenter(private val v: SettingView) : BaseMvpPresenter(v) {
        fun initCache(context: Context) {
            // The size starts at "0M" and is reset to "0M" in the catch, so an exception from
            // CacheUtils.getTotalCacheSize still gives the view a size string rather than nothing.
            var totalCacheSize = "0M"
            try {
                totalCacheSize = CacheUtils.getTotalCacheSize(context)
            } catch (e: Exception) {
                e.printStackTrace()
                totalCacheSize = "0M"
            }

            if (isViewAttached) {
                v.callBackCache(totalCacheSize)
            }
        }

        fun initTest() {
            TestManager.vmtabs()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {

                        }

                        override fun onError(errorType: Int, msg: String?) {
                        }
                    })
        }

        fun clearCache(context: Context) {
            CacheUtils.clearAllCache(context)
            if (isViewAttached) {
                // Reports "0M" right after clearAllCache without measuring the cache again.
                v.callBackCache("0M")
            }
        }

        fun getVersion(context: Context) {
            if (isViewAttached) {
                v.callBackVersion(VersionUtils.getLocalVersionName(context))
            }
        }

        fun doLogout() {
            LoginManager.doLogout()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            // Both token copies are blanked whether or not the view is still
                            // attached, and before the view callback runs.
                            LoginSharedPreference.loginToken = ""
                            GlobalConfig.login_ToKen = ""

                            if (isViewAttached) {
                                v.callBackLogout(o.getMsg())
                            }
                        }

                        // On failure the tokens keep their values and the error goes to the shared
                        // showErr with its type.
                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }
    }
}
