/*
 * Shows the forward-for-cash screen. initData asks the presenter for the data, and showData fills
 * in the earned money, the forward count and the HTML rules.
 */
package com.jalvinor.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.TransmitContract
import com.jalvinor.presenter.modle.TransmitModle
import kotlinx.android.synthetic.main.activity_transmit.*

/**
 * 转发送现金红包: the rules and what the user has earned by forwarding.
 */
class TransmitActivity : BaseActivity<TransmitContract.TransmitPresenter>(), TransmitContract.TransmitView {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, TransmitActivity::class.java))
        }
    }

    override fun initContentView(): Int = R.layout.activity_transmit

    override fun initViews() {
        initToorBar(toolbar)
    }

    override fun initPresenter(): TransmitContract.TransmitPresenter = TransmitContract.TransmitPresenter(this)

    override fun initData() {
        // mPresenter is read with ?., so nothing is requested while it is unset.
        mPresenter?.requestData()
    }

    override fun showData(modle: TransmitModle) {
        // A null amount shows as 0; count is an Int, so it always has a value to show.
        moneyView.text = modle.money ?: "0"
        countView.text = "${modle.count}"
        webView.loadDataWithBaseURL(null, modle.explain, "text/html", "utf-8", null)
    }
}
