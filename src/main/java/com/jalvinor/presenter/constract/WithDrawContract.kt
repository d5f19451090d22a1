/*
 * Runs the withdrawal screen. money_view loads the income data with its options, and doWithDraw
 * submits an amount, a type and a voucher id. Both methods show the loading indicator first and
 * hide it in each callback while the view is attached. doWithDraw uses a raw Rx Observer and
 * branches on the response body: status -100 leads to an error message or the bind prompt
 * depending on the code, and status 200 leads to the success message. Transport failures only hide
 * the loader.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.IncomeResultModle

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

interface WithDrawContract {
    interface WithDrawView : BaseMvpView {
        fun showData(modle: IncomeModle)

        fun gotoBindWC(msg: String, url: String, content: String)

        fun showWithDrawError(msg: String)

        fun showWithdDrawSuccess(msg: String)
    }

    class WithDrawPresenter(private val v: WithDrawView) : BaseMvpPresenter(v) {

        /**
         * Loading is shown first and hidden in both callbacks; in onError showErr runs before
         * hideLoading.
         */
        fun money_view() {
            if (isViewAttached) {
                v.showLoading()
            }
            ApiManager.money_view()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<IncomeModle>() {
                        override fun onSuccess(o: IncomeModle) {
                            if (isViewAttached) {
                                v.showData(o)
                                v.hideLoading()
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                                v.hideLoading()
                            }
                        }
                    })
        }

        /**
         * The arguments are forwarded to ApiManager.money unchanged; this method checks no range
         * on them.
         */
        fun doWithDraw(money: Int, type: Int, my_voucherid: Int) {
            if (isViewAttached) {
                v.showLoading()
            }
            ApiManager.money(money, type, my_voucherid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<IncomeResultModle> {
                        override fun onNext(bean: IncomeResultModle) {
                            if (isViewAttached) {
                                // The loader is hidden before the status is examined, so it clears
                                // for every response, including one that matches no branch below.
                                v.hideLoading()
                            }
                            // Example: status -100 with code 500 calls showWithDrawError, -100
                            // with 10045 calls gotoBindWC, 200 calls showWithdDrawSuccess, and any
                            // other status such as 0 shows no message.
                            if (bean.getStatus() == -100) {
                                // code 10045: WeChat has to be bound before withdrawing
                                if (bean.getCode() != 10045) {
                                    if (isViewAttached) {
                                        v.showWithDrawError(bean.getMsg())
                                    }
                                } else if (isViewAttached) {
                                    v.gotoBindWC(bean.getMsg(), bean.url, bean.content)
                                }
                            } else if (bean.getStatus() == 200) {
                                if (isViewAttached) {
                                    v.showWithdDrawSuccess(bean.getMsg())
                                }
                            }
                        }

                        // A transport failure only hides the loader; the view receives no error
                        // text.
                        override fun onError(e: Throwable) {
                            if (isViewAttached) {
                                v.hideLoading()
                            }
                        }

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
        }
    }
}
