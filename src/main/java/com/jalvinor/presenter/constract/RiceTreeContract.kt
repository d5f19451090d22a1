/*
 * Connects the tree screen's view to a presenter that runs three ApiManager calls on the io
 * scheduler and hands each reply to the view on the main thread. my_packet fills the tree,
 * get_pack opens one packet by its pack_id as in PacketModle.PacketBean, and receive_award
 * collects. Every failure goes to showErr.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.presenter.modle.PacketResultModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 发财树: the packets on the tree, opening one, and collecting the award.
 */
interface RiceTreeContract {
    /**
     * Its three show methods are called only on the main thread, and only while the view is
     * attached.
     */
    interface RiceTreeView : BaseMvpView {
        fun showData(modle: PacketModle)

        fun showPackResult(modle: PacketResultModle)

        fun showAward(msg: String?)
    }

    /**
     * v is kept for the callbacks; BaseMvpPresenter receives it as well and supplies
     * isViewAttached.
     */
    class RiceTreePresenter(private val v: RiceTreeView) : BaseMvpPresenter(v) {

        fun my_packet() {
            ApiManager.my_packet().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<PacketModle>() {
                        override fun onSuccess(o: PacketModle) {
                            // This check drops replies that arrive after the view has gone, so no
                            // view method runs on a closed screen.
                            if (isViewAttached) v.showData(o)
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            // errorType and msg are passed on from BaseObserver unchanged.
                            if (isViewAttached) v.showErr(errorType, msg)
                        }
                    })
        }

        fun get_pack(pack_id: Int) {
            // pack_id is passed straight through; ApiManager adds the token and content.
            ApiManager.get_pack(pack_id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<PacketResultModle>() {
                        override fun onSuccess(o: PacketResultModle) {
                            if (isViewAttached) v.showPackResult(o)
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) v.showErr(errorType, msg)
                        }
                    })
        }

        fun receive_award() {
            ApiManager.receive_award().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            // Only msg is passed on; the status and code of a success are not
                            // shown.
                            if (isViewAttached) v.showAward(o.msg)
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) v.showErr(errorType, msg)
                        }
                    })
        }
    }
}
