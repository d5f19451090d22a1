/*
 * Runs the withdrawal screen: initData asks the presenter for balance data, and showData fills in
 * the balance, the earnings, the notice HTML and an amount grid, preselecting the first amount and
 * type. The submit button is enabled only while the balance covers the chosen amount, and pressing
 * it sends the amount, type and voucher id to the presenter. The voucher id arrives in intent
 * extras, either at start or through onNewIntent. The presenter answers through the error, success
 * and BindWcActivity prompt callbacks.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.presenter.constract.WithDrawContract
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.WithDrawAdapter
import com.jalvinor.utils.log.LogUtlis
import kotlinx.android.synthetic.main.activity_with_draw.*

class WithDrawActivity :
        BaseActivity<WithDrawContract.WithDrawPresenter>(), WithDrawContract.WithDrawView {
    // Expects list and typelist to be non-null and non-empty, since the first entry of each is
    // read with !!; the first type and the first amount become the defaults.
    override fun showData(modle: IncomeModle) {
        type = modle.list!![0].value
        withdrawTypeView.text = modle.list!![0].title
        money = modle.typelist!![0]
        withdrawMoneyView.text = "${money}元"


        allMoney = modle.profit_balance
        balanceView.text = "${allMoney}"
        dayEarningView.text = "${modle.all_money}"
        totalEarningView.text = "${modle.profit_total}"

        webView.loadDataWithBaseURL(null, modle.msg, "text/html", "utf-8", null)

        mAdapter?.money = money
        mAdapter?.setNewData(modle.typelist)
        // This is the same balance check as on a grid click: with a balance of 9.5 and an amount
        // of 10, the button is disabled and shows the insufficient-balance label.
        if (allMoney < money) {
            submitButton.text = "余额不足"
            submitButton.isEnabled = false
        } else {
            submitButton.text = "立即提现"
            submitButton.isEnabled = true
        }

        // When wechat_subscribe is 0, a withdrawal is submitted at once with the preselected
        // amount, type and current voucher, without a button press.
        if (modle.wechat_subscribe == 0) {
            mPresenter?.doWithDraw(money, type, my_voucherid)
        }

    }


    private var mAdapter: WithDrawAdapter? = null
    // Voucher id sent with each withdrawal; it is 0 when the screen starts without a voucher.
    private var my_voucherid: Int = 0
    private var voucheridTitle: String = ""

    private var money: Int = 0
    private var allMoney: Double = 0.0
    private var type: Int = 0

    companion object {
        fun newInstance(context: Context) {
            // Starts without a voucher, using id 0 and a placeholder title.
            newInstance(context, 0, "请选择现金券")
        }

        fun newInstance(act: Context, my_voucherid: Int, title: String) {
            val intent = Intent(act, WithDrawActivity::class.java)
            intent.putExtra("MY_VOUCHERID", my_voucherid)
            intent.putExtra("TITLE", title)
            // With launchMode singleTop, an open withdraw screen is brought back (closing the
            // voucher screens above it) and gets the voucher through onNewIntent.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            act.startActivity(intent)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_with_draw
    }

    override fun initPresenter(): WithDrawContract.WithDrawPresenter {
        return WithDrawContract.WithDrawPresenter(this)
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        mAdapter = WithDrawAdapter()
        recyclerview.layoutManager = GridLayoutManager(this, 3)
        recyclerview.adapter = mAdapter
        // The adapter's money is set before a full data-change notice, so every cell rebinds
        // against the newly chosen amount.
        mAdapter?.setOnItemClickListener { _, _, index ->
            money = mAdapter?.getItem(index)!!
            mAdapter?.money = money
            withdrawMoneyView.text = "${money}元"
            mAdapter!!.notifyDataSetChanged()

            if (allMoney < money) {
                submitButton.text = "余额不足"
                submitButton.isEnabled = false
            } else {
                submitButton.text = "立即提现"
                submitButton.isEnabled = true
            }


        }
        submitButton.setOnClickListener {
            mPresenter?.doWithDraw(money, type, my_voucherid)
        }

        withdrawBillView.setOnClickListener {
            WithDrawBillActivity.newInstance(this)
        }
        cardLayout.setOnClickListener {
            MyCardActivity.newInstance(this)
        }
        // The voucher row is shown only when GlobalConfig.cashCoupon is set.
        cardLayout.visibility = if (GlobalConfig.cashCoupon) View.VISIBLE else View.GONE

        withdrawmoneyLayout.setOnClickListener {
            // Tapping the amount row toggles the grid between shown and hidden.
            recyclerview.visibility = if (recyclerview.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }


    override fun initData() {
        my_voucherid = intent.getIntExtra("MY_VOUCHERID", 0)
        voucheridTitle = intent.getStringExtra("TITLE")
        cardTitleView.text = voucheridTitle

        mPresenter?.money_view()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        //更新我得数据
        my_voucherid = intent.getIntExtra("MY_VOUCHERID", 0)
        // Only the voucher fields change here; balance data is not requested again, and the picked
        // amount and type stay as they are.
        voucheridTitle = intent.getStringExtra("TITLE")
        cardTitleView.text = voucheridTitle
    }

    override fun showWithDrawError(msg: String) {
        // One-button dialog with an empty title; both callbacks are empty, so closing it leaves
        // the screen unchanged.
        DialogHelper.showDialog(this, "", msg, getString(R.string.dialog_positive), "", false, object : DialogCallBack {
            override fun onNext() {
            }

            override fun cancle() {
            }
        })
    }

    override fun showWithdDrawSuccess(msg: String) {
        DialogHelper.showDialog(this, "", msg, getString(R.string.dialog_positive), "", false, object : DialogCallBack {
            override fun onNext() {
            }

            override fun cancle() {
            }
        })
    }


    override fun gotoBindWC(msg: String, url: String, content: String) {
        // With no url there is nothing to open, so no dialog is shown.
        if (TextUtils.isEmpty(url)) {
            return
        }

        try {
            DialogHelper.showDialog(this,
                    "",
                    msg,
                    getString(R.string.dialog_positive),
                    getString(R.string.dialog_cancle),
                    false,
                    object : DialogCallBack {
                        override fun onNext() {
                            // Confirming opens BindWcActivity with the url and content; cancelling
                            // does nothing.
                            BindWcActivity.newInstance(this@WithDrawActivity, url, content)
                        }

                        override fun cancle() {
                        }
                    })
        } catch (e: Exception) {
            // A failure while building or showing the dialog is logged rather than thrown.
            LogUtlis.e(e)
        }
    }


}
