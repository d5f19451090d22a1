/*
 * Runs the money-tree screen. my_packet loads the tree's packets, the total and the rules, while
 * the received-packets list lives in PackageDetailFragment. Tapping an unopened packet calls
 * get_pack with its pack_id, and the award button calls receive_award. Both results show a message
 * and then call my_packet again, so the tree shows its new state.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.RiceTreeContract
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.presenter.modle.PacketResultModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.PackageDetailFragment
import kotlinx.android.synthetic.main.activity_rice_tree.*

/**
 * 发财树: the packets hanging on the tree (tap one to open it), the award button, the rules and
 * the list of packets received.
 */
class RiceTreeActivity : BaseActivity<RiceTreeContract.RiceTreePresenter>(), RiceTreeContract.RiceTreeView {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, RiceTreeActivity::class.java))
        }
    }

    // Inline adapter for the tree's packets. Status 0 means unopened and any other status means
    // opened; the amount stays hidden as ? until the packet is opened.
    private val mAdapter = object : BaseQuickAdapter<PacketModle.PacketBean, BaseViewHolder>(R.layout.item_red_pack_layout, null) {
        override fun convert(helper: BaseViewHolder, item: PacketModle.PacketBean) {
            helper.setText(R.id.titleView, "红包")
                    .setText(R.id.timeView, if (item.status == 0) "点击拆开" else "已拆开")
                    .setText(R.id.moneyView, if (item.status == 0) "?" else "${item.money}元")
        }
    }

    override fun initContentView(): Int = R.layout.activity_rice_tree

    override fun initViews() {
        initToorBar(toolbar)
        packetRecyclerView.layoutManager = LinearLayoutManager(this)
        packetRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.getItem(position)
            // getItem can give null for a position outside the list, and taps on packets already
            // opened send no request.
            if (bean != null && bean.status == 0) mPresenter?.get_pack(bean.pack_id)
        }
        receiveButton.setOnClickListener { mPresenter?.receive_award() }
    }

    override fun initPresenter(): RiceTreeContract.RiceTreePresenter = RiceTreeContract.RiceTreePresenter(this)

    override fun initData() {
        mPresenter?.my_packet()
        // The fragment is added here and loads its own data; my_packet refreshes only this
        // activity's views.
        supportFragmentManager.beginTransaction().add(R.id.framelayout, PackageDetailFragment.newInstance()).commit()
    }

    override fun showData(modle: PacketModle) {
        // A null total shows as 0.
        totalMoneyView.text = modle.total_money ?: "0"
        webView.loadDataWithBaseURL(null, modle.explain, "text/html", "utf-8", null)
        mAdapter.setNewData(modle.list)
    }

    override fun showPackResult(modle: PacketResultModle) {
        showMsg("恭喜获得${modle.money}元")
        mPresenter?.my_packet()
    }

    override fun showAward(msg: String?) {
        showMsg(msg)
        mPresenter?.my_packet()
    }
}
