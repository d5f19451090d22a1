/*
 * Loads the data for the personal page and hands it to a PersionView: profile and earnings, an
 * index URL config, a notice and a time-limited announcement. Each request runs on the RxJava io
 * scheduler and reports on the Android main thread through a BaseObserver, and the view is only
 * called while isViewAttached is true. getUserInfo is the main path: its success runs excUser,
 * then executeActivity, then initArticleDialog, so one profile load also refreshes the activity
 * fields and may open the announcement. lastTime and the activity fields live in the presenter
 * instance, so a new presenter starts with no throttle and empty values.
 */
package com.jalvinor.presenter.constract

import android.text.TextUtils
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.InformModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.presenter.modle.UserJsonModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface PersionContract {
    /**
     * callBackUrl receives null when the index URL request fails, so implementations must handle
     * that case as well as a loaded config.
     */
    interface PersionView : BaseMvpView {
        fun showUser(
            phone: String?,
            userNick: String?,
            userId: String,
            master: String,
            header: String?,
            balance: String,
            totalEarning: String,
            dayEarning: String,
            count_invite: String,
            pt_money: String,
            describe_zs: String?,
            describe_yk: String?,
            describe_ts: String?,
            describe_fc: String?
        )

        fun callBacInform(msg: String?)
        fun callBackUrl(modle: AdConfigModle?)
        fun showAnnouncementDialog(modle: TitleModle?)
        fun callBackSign(msg: String?)

    }

    ///
    /// des: PersionActivity 的  Presenter
    ///
    class PersionPresenter(private val v: PersionView) : BaseMvpPresenter(v) {
        /**
         * Wall-clock millis of the last announcement request; 0 means this presenter has made none
         * yet, which lets the first initArticleDialog call through.
         */
        private var lastTime: Long = 0

        /**
         * Copied from sign_way on each successful getUserInfo, even when the response has no data
         * block.
         */
        var signtype: Int = 0

        ///
        /// 活跃
        var activity_type: String = ""
        /**
         * Filled by executeActivity; a type missing from the response is stored as "0", never as
         * null.
         */
        var progress_type: String = ""
        var transmit_type: String = ""
        var pachira_macrocarpa_type: String = ""

        /**
         * Messages matching the type fields above; a missing message is stored as the empty
         * string.
         */
        var activity_msg: String = ""
        var progress_msg: String = ""
        var transmit_msg: String = ""
        var pachira_msg: String = ""

        /**
         * Requests the index URL config; a failure is reported as callBackUrl(null) rather than
         * through showErr.
         */
        fun getindexUrl() {
            ApiManager.index_url()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AdConfigModle>() {
                    override fun onSuccess(o: AdConfigModle) {
                        if (isViewAttached) {
                            v.callBackUrl(o)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.callBackUrl(null)
                        }
                    }
                })
        }

        ///
        /// 获取 用户信息
        ///
        fun getUserInfo() {
            ApiManager.index()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserJsonModle>() {
                    // Order matters: excUser records signtype and pushes the profile,
                    // executeActivity fills the activity fields, and only then is the announcement
                    // throttle checked; the last two run even when the view is detached.
                    override fun onSuccess(o: UserJsonModle) {
                        excUser(o)
                        executeActivity(o)

                        initArticleDialog()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)
                        }
                    }
                })
        }

        ///
        ///  处理用户信息
        ///
        private fun excUser(modle: UserJsonModle) {
            // Builds the fourteen showUser arguments from the response; if data is null nothing is
            // shown, though signtype is still updated.
            signtype = modle.sign_way
            val dataBean: UserJsonModle.DataBean? = modle.data
            dataBean?.let { data ->
                if (isViewAttached) {


                    // Null or empty balance, total and income values become "0.0" (profit_balance
                    // "" shows "0.0", "12.5" shows "12.5"), and the master text is a fixed label
                    // when first_user_id is empty, otherwise a prefix followed by that ID.
                    v.showUser(
                        data.mobile,
                        data.wechat_nick_name,
                        data.user_id.toString(),
                        if (TextUtils.isEmpty(modle.first_user_id)) "无师傅 👈 " else "师傅ID:" + modle.first_user_id,
                        data.head_avatar,
                        if (TextUtils.isEmpty(data.profit_balance)) "0.0" else data.profit_balance + "",
                        if (TextUtils.isEmpty(data.profit_total)) "0.0" else data.profit_total + "",
                        if (!TextUtils.isEmpty(modle.count_income)) modle.count_income + "" else "0.0",
                        modle.count_invite.toString(),
                        modle.pt_money, modle.describe_zs, modle.describe_yk, modle.describe_ts,
                        modle.describe_fc
                    )
                }

            }
        }

        /**
         * Fetches the notice and passes only its content field to the view; failures go to
         * showErr.
         */
        fun inform() {
            ApiManager.inform()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<InformModle>() {
                    override fun onSuccess(o: InformModle) {
                        if (isViewAttached) {
                            v.callBacInform(o.content)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)
                        }
                    }
                })
        }


        ///
        ///  new activity
        ///
        private var mIntervalHours: Long = 8

        ///
        /// 处理写文就有奖
        ///
        fun executeActivity(modle: UserJsonModle?) {
            // A null response leaves every activity field at its previous value.
            modle?.let {
                activity_type = if (null == modle.activity_type) "0" else modle.activity_type!!
                progress_type = if (null == modle.progress_type) "0" else modle.progress_type!!
                transmit_type = if (null == modle.transmit_type) "0" else modle.transmit_type!!
                pachira_macrocarpa_type =
                    if (null == modle.pachira_macrocarpa_type) "0" else modle.pachira_macrocarpa_type!!


                activity_msg = if (null == modle.activity_msg) "" else modle.activity_msg!!
                progress_msg = if (null == modle.progress_msg) "" else modle.progress_msg!!
                transmit_msg = if (null == modle.transmit_msg) "" else modle.transmit_msg!!
                pachira_msg =
                    if (null == modle.pachira_msg) "" else modle.pachira_msg!!


            }
        }

        ///
        ///  获取 titles
        ///
        fun initArticleDialog() {


            // 时间控制  60 * 60 * 8
            var currentTime = System.currentTimeMillis()

            // With mIntervalHours = 8 the window is 8 * 60 * 60 * 1000 = 28,800,000 ms, so a call
            // 3 hours after the last request returns early and only one 8 hours or more later goes
            // through.
            if (lastTime > 0) {
                // mIntervalHours is a Long, so the product is computed in Long and does not overflow
                // Int.
                if (currentTime - lastTime < mIntervalHours * 60 * 60 * 1000) {
                    return
                }
            }
            // The time is recorded before the request, so the window counts from the attempt
            // whether the request later succeeds or fails.
            lastTime = currentTime
            ApiManager.activity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<TitleModle>() {
                    override fun onSuccess(o: TitleModle) {
                        if (isViewAttached) {
                            v.showAnnouncementDialog(o)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {

                    }
                })
        }
    }
}
