package com.jalvinor.ui.helper

import android.content.Context
import android.support.v7.app.AppCompatActivity

import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.ui.MainActivity
import com.jalvinor.utils.app.MobileUtils
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.schedulers.Schedulers

/**
 * Single shared instance reached through instances; the constructor is private so no other copy
 * can be made.
 */
class ArticleHelper private constructor() {

    fun openMainUi(context: AppCompatActivity) {
        MainActivity.newInstance(context)
    }

    fun activation(context: Context) {
        // Fire-and-forget: both subscribe and observe on the io scheduler, and the result is
        // dropped; a failure is only logged.
        ApiManager.first(MobileUtils.getIMEI(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({}, { LogUtlis.e(it) })
    }

    companion object {

        val instances: ArticleHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ArticleHelper() }
    }


}
