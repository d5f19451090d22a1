/*
 * Builds the list of activity entries a screen shows. executeActivity first adds local entries
 * chosen by flags, then activityConfig fetches the server's entries on an IO thread and appends
 * them on the main thread. Both steps share the presenter's activityList, and the view is handed
 * that same list instance, so executeActivity is the call that rebuilds it from scratch. Results
 * reach the view only while it is attached. On failure the view still gets the local entries, or
 * no call at all if there are none.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ActivityContract {
    interface ActivityView : BaseMvpView {
        fun showActivityList(list: MutableList<AdConfigModle.ListBean>?)
    }

    class ActivityPresenter(private val v: ActivityView) : BaseMvpPresenter(v) {
        /**
         * Cleared by executeActivity, so a second call shows each entry once; activityConfig alone
         * adds the server entries to those already held.
         */
        private var activityList = ArrayList<AdConfigModle.ListBean>()
        /**
         * Each flag enables its entry only when it equals "1"; null or any other value skips it.
         * Entries are added in a fixed order, each with its own type value from 99 to 103. For
         * example, with cashCoupon off and only progress_type and pachira_macrocarpa_type set to
         * "1", the list holds types 101 then 103 before the server entries are appended.
         */
        fun executeActivity(
            activity_type: String?,
            progress_type: String?,
            transmit_type: String?,
            pachira_macrocarpa_type: String?,
            activity_msg: String?,
            progress_msg: String?,
            transmit_msg: String?,
            pachira_msg: String?
        ) {
            activityList.clear()
            // This entry depends on the global flag rather than a parameter, and its message is
            // fixed rather than passed in.
            if (GlobalConfig.cashCoupon) {
                val newUserPackage = AdConfigModle.ListBean()
                newUserPackage.title = "现金券"
                newUserPackage.msg = "送三十元现金券"
                newUserPackage.type = 99
                activityList.add(newUserPackage)
            }

            if (activity_type == "1") {
                val competition = AdConfigModle.ListBean()
                competition.title = "收徒大赛"
                competition.msg = activity_msg
                competition.type = 100
                activityList.add(competition)
            }

            if (progress_type == "1") {
                val progressPrize = AdConfigModle.ListBean()
                progressPrize.title = "本周进步奖"
                progressPrize.msg = progress_msg
                progressPrize.type = 101
                activityList.add(progressPrize)
            }

            if (transmit_type == "1") {
                val transRedPackage = AdConfigModle.ListBean()
                transRedPackage.title = "转发送现金红包"
                transRedPackage.msg = transmit_msg
                transRedPackage.type = 102
                activityList.add(transRedPackage)
            }

            if (pachira_macrocarpa_type == "1") {
                val pachira_macrocarpa = AdConfigModle.ListBean()
                pachira_macrocarpa.title = "发财树"
                pachira_macrocarpa.msg = pachira_msg
                pachira_macrocarpa.type = 103
                activityList.add(pachira_macrocarpa)
            }

            // The fetch is asynchronous, so the local entries are not shown until it succeeds or
            // fails.
            activityConfig()
        }

        fun activityConfig() {
            ApiManager.activityConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AdConfigModle>() {
                    override fun onSuccess(o: AdConfigModle) {
                        // A null or empty server list adds nothing, and the view still gets the
                        // local entries.
                        o.list?.let { if (it.isNotEmpty()) activityList.addAll(it) }
                        if (isViewAttached) v.showActivityList(activityList)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        LogUtlis.d("活动问题：" + activityList.size)
                        if (isViewAttached) {
                            // Unlike onSuccess, nothing is shown when the list is empty, so a
                            // failed fetch with no local entries leaves the view untouched.
                            if (activityList.isNotEmpty()) v.showActivityList(activityList)
                        }

                    }
                })
        }
    }
}
