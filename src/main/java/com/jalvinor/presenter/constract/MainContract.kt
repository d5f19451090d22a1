/*
 * Loads app-wide configuration and book content for a MainView. requestConfig copies three flags
 * from the audit response into GlobalConfig and tells the view whether to show its video fragment.
 * set_books fetches a BooksModle and passes it to callBackBook. Both requests run on the io
 * scheduler and deliver on the main thread.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.AuditModle
import com.jalvinor.presenter.modle.BooksModle
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface MainContract {

    interface MainView : BaseMvpView {
        fun callBackBook(modle: BooksModle?)
        fun showVedionFragment(isShow: Boolean)
    }

    class MainPresenter(private val v: MainView) : BaseMvpPresenter(v) {

        fun requestConfig() {
            ApiManager.audit().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<AuditModle>() {

                        override fun onSuccess(o: AuditModle) {

                            // The GlobalConfig writes run before the isViewAttached check and do
                            // not depend on it, so the config is updated even if the screen has
                            // gone; tp_type is stored as imagecode_type.
                            GlobalConfig.to_lead = o.to_lead

                            GlobalConfig.bz_type = o.bz_type

                            GlobalConfig.imagecode_type = o.tp_type

                            if (isViewAttached) {
                                // The fragment is shown only when audit_type equals 1; a null or
                                // any other value, such as 0 or 2, hides it.
                                v.showVedionFragment(o.audit_type != null && o.audit_type == 1)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            // On failure the fragment is hidden and GlobalConfig keeps its
                            // previous values.
                            if (isViewAttached) v.showVedionFragment(false)
                            LogUtlis.e("error -> " + msg)
                        }
                    })
        }

        fun set_books() {
            ApiManager.set_books().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BooksModle>() {
                        override fun onSuccess(o: BooksModle) {
                            LogUtlis.e("0 ：" + o.content1)
                            if (isViewAttached) {
                                v.callBackBook(o)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) v.showErr(errorType, msg)
                        }
                    })
        }
    }
}
