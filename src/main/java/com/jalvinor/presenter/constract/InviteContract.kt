/*
 * Loads invitation data for an InviteView: InvitePresenter.invite requests it on the io scheduler
 * and, on the main thread, hands the whole InviteModle to showInvite or the failure to showErr.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.InviteModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface InviteContract {

    interface InviteView : BaseMvpView {
        fun showInvite(modle: InviteModle)
    }

    class InvitePresenter(private val v: InviteView) : BaseMvpPresenter(v) {

        fun invite() {
            ApiManager.invite().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<InviteModle>() {
                        override fun onSuccess(o: InviteModle) {
                            // Both callbacks check isViewAttached, so a reply that arrives after
                            // the view detaches is dropped without touching it.
                            if (isViewAttached) {
                                // The model is passed unchanged; no field is checked or converted
                                // here.
                                v.showInvite(o)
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
