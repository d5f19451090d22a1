/*
 * Renders one withdrawal record per IncomeBean: a payout label chosen from withdraw_type, and a
 * status label and arrival text chosen from withdraw_status, plus the money, creation time and
 * failure reason.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.bean.IncomeBean
import com.jalvinor.ui.R

class DrawRecordAdapter : BaseQuickAdapter<IncomeBean, BaseViewHolder>(R.layout.item_drawrecord_layout, null) {
    override fun convert(helper: BaseViewHolder, bean: IncomeBean?) {
        var type: String
        // Only withdraw_type 1 gets the first label; any other value, including a null bean, gets
        // the second.
        when (bean?.withdraw_type) {
            1 -> {
                type = "微信支付"
            }
            else -> {
                type = "微信好友手动转账"
            }
        }

        val reasonLayout: View = helper.getView(R.id.reasonLayout)
        // Hidden first on every bind so a holder recycled from a failed record does not keep the
        // reason showing.
        reasonLayout.visibility = View.GONE
        var updata_time: String
        var status: String
        // Statuses 1 and 2 show a fixed placeholder instead of an arrival time, and only 3 shows
        // update_time. Any other value, null included, takes the failure branch and reveals the
        // reason layout.
        when (bean?.withdraw_status) {
            1 -> {
                status = "等待审核"
                updata_time = "未到账"
            }
            2 -> {
                status = "等待转账"
                updata_time = "未到账"
            }
            3 -> {
                status = "提现成功"
                updata_time = "${bean?.update_time}"
            }
            else -> {
                status = "提现失败"
                updata_time = "未到账"
                reasonLayout.visibility = View.VISIBLE
            }
        }

        helper.setText(R.id.typeView, type)
                .setText(R.id.statusView, status)
                .setText(R.id.moneyView, "${bean?.money}元")
                .setText(R.id.createTimeView, bean?.create_time)
                .setText(R.id.updataTimeView, updata_time )
                .setText(R.id.reasonView, bean?.fail_reason)

    }
}
