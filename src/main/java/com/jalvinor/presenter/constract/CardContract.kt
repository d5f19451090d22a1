/*
 * Loads voucher lists and claims a voucher for a card screen, with CardPresenter calling
 * ApiManager and pushing results to a CardView. Each request runs on the io scheduler and delivers
 * on the Android main thread. Every callback touches the view only while isViewAttached holds, so
 * a reply that arrives after the screen detaches is dropped. List requests feed showData, claims
 * feed showMsg and then callbackSuccess, and failures go to showErr with the observer's error type
 * and message.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.CardModle
import com.jalvinor.presenter.modle.bean.CardBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface CardContract {

    /**
     * Besides showErr and showMsg from BaseMvpView, the screen must accept a voucher list and a
     * signal that a claim went through.
     */
    interface CardView : BaseMvpView {
        fun callbackSuccess()
        fun showData(modle: MutableList<CardBean>)
    }

    class CardPresenter(private val v: CardView) : BaseMvpPresenter(v) {
        /**
         * The type "center" is routed to voucher_list instead of the per-type endpoint; any other
         * string, including an empty one, goes to ApiManager.my_voucher unchanged.
         */
        fun my_voucher(type: String) {
            if (type == "center") {
                voucher_list()
            } else {
                ApiManager.my_voucher(type).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<CardModle>() {
                            override fun onSuccess(o: CardModle) {
                                if (isViewAttached) {
                                    // A null data field becomes an empty list, so the view always
                                    // gets a non-null list to render; voucher_list applies the
                                    // same rule.
                                    v.showData(o.data ?: mutableListOf())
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

        fun voucher_list() {
            ApiManager.voucher_list().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<CardModle>() {
                        override fun onSuccess(o: CardModle) {
                            if (isViewAttached) {
                                v.showData(o.data ?: mutableListOf())
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        fun get_voucher(cardId: Int) {
            ApiManager.get_voucher(cardId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            if (isViewAttached) {
                                // On success the server's message is shown first, then
                                // callbackSuccess tells the view that the claim for cardId
                                // completed.
                                v.showMsg(o.msg)
                                v.callbackSuccess()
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
