/*
 * Drives the user screen: it loads the profile, checks the WeChat binding status, and sends a
 * withdrawal request whose reply can reveal that binding is needed. getBindWC and doBindWc share
 * state through the money and type fields. getBindWC fills those fields from the first entries of
 * the income response, so doBindWc must run after a successful getBindWC or it sends 0 for both.
 * doBindWc uses a raw Rx Observer, and only its onNext acts on the status and code.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.IncomeResultModle
import com.jalvinor.presenter.modle.UserInfoModile

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

interface UserContract {
    interface UserView : BaseMvpView {
        fun showData(bean: UserInfoModile.DataBean?)

        fun gotoBindWC(msg: String, url: String, content: String)

        fun callBackBindWc(bindStatus: Boolean)
    }

    class UserPresenter(private val v: UserView) : BaseMvpPresenter(v) {
        /**
         * Amount taken from typelist[0] of the last successful money_view response; it stays 0
         * until such a response arrives.
         */
        private var money: Int = 0
        /**
         * Value of list[0] from that same response, later sent as the withdrawal type.
         */
        private var type: Int = 0

        fun getUserInfo() {
            ApiManager.userInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<UserInfoModile>() {
                        override fun onSuccess(o: UserInfoModile) {
                            if (isViewAttached) {
                                // data is forced non-null, so a success with no data throws.
                                v.showData(o.data!!)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        fun getBindWC() {
            ApiManager.money_view()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<IncomeModle>() {
                        override fun onSuccess(o: IncomeModle) {
                            if (isViewAttached) {
                                // Any nonzero wechat_subscribe counts as bound: 1 gives true and 0
                                // gives false.
                                v.callBackBindWc(o.wechat_subscribe!=0)
                            }

                            // These assignments run even when the view is detached. typelist and
                            // list are forced non-null and read at index 0, so each must hold at
                            // least one entry.
                            money = o.typelist!![0]
                            type = o.list!![0].value
                        }

                        // An error leaves money and type at their previous values.
                        override fun onError(errorType: Int, msg: String?) {
                        }
                    })
        }

        fun doBindWc() {
            // The third argument, the voucher id, is fixed at 0 here.
            ApiManager.money(money, type, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<IncomeResultModle> {
                        // Every other combination of status and code, including a success status,
                        // produces no view call.
                        override fun onNext(bean: IncomeResultModle) {
                            // status -100 with code 10045: WeChat has to be bound first
                            if (bean.getStatus() == -100 && bean.getCode() == 10045) {
                                if (isViewAttached) {
                                    v.gotoBindWC(bean.getMsg(), bean.url, bean.content)
                                }
                            }
                        }

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onError(e: Throwable) {
                        }

                    })
        }
    }
}
