/*
 * Fetches customer-contact settings and passes them to a CustomerView. requestCustomer runs the
 * request on the io scheduler and answers on the main thread, touching the view only while it is
 * attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.CustomerModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface CustomerContract {

    interface CustomerView : BaseMvpView {
        fun callBackCustomer(qqKey: String?, wcKey: String?, businessKey: String?, qqtype: Int, wechat_url: String)

    }

    class CustomerPresenter(private val v: CustomerView) : BaseMvpPresenter(v) {

        fun requestCustomer() {
            ApiManager.getCustomer().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<CustomerModle>() {
                        override fun onSuccess(o: CustomerModle) {
                            if (isViewAttached) {
                                // Loading is hidden only on success; the error path calls showErr
                                // alone.
                                v.hideLoading()
                                // Fields map by position: key to qqKey, wechat to wcKey, qqsw to
                                // businessKey, then qqtype and wechat_url as they are.
                                v.callBackCustomer(o.key, o.wechat, o.qqsw, o.qqtype, o.wechat_url)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }
    }
}
