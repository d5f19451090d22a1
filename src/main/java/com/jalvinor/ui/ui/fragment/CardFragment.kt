/*
 * Shows the voucher list for one tab, chosen by an integer argument that initData maps to "now",
 * "already", "formerly" or "center". The same string goes to the adapter and to the presenter's
 * my_voucher request. A tap on getCardView opens the withdraw screen for "now" vouchers or claims
 * a "center" voucher through get_voucher. callbackSuccess then reloads the whole list.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.CardContract
import com.jalvinor.presenter.modle.bean.CardBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.WithDrawActivity
import com.jalvinor.ui.ui.adapter.CardAdapter

/**
 * 代金卷
 */
class CardFragment : BaseRecyclerViewFragment<CardContract.CardPresenter, CardBean, CardAdapter>()
    , CardContract.CardView
    , BaseQuickAdapter.OnItemChildClickListener {
    companion object {
        fun newInstance(type: Int): CardFragment {
            val instance = CardFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            instance.arguments = bundle
            return instance
        }
    }

    private lateinit var adpater: CardAdapter

    /**
     * 初始化Adapter
     */
    override fun initAdapter(): CardAdapter {
        adpater = CardAdapter()
        adpater.setOnItemChildClickListener(this)
        return adpater
    }

    private var mType: String = ""

    /**
     * 初始化P层
     */
    override fun initPresenter(): CardContract.CardPresenter {
        return CardContract.CardPresenter(this)
    }

    /**
     * 初始化数据
     */
    override fun initData() {

        // A value outside 0 to 3 leaves mType empty, and that empty string is still passed to the
        // adapter and to my_voucher. A missing "type" key reads as 0, giving "now".
        when (arguments?.getInt("type")) {
            0 -> mType = "now"
            1 -> mType = "already"
            2 -> mType = "formerly"
            3 -> mType = "center"
        }
        // Relies on initAdapter having already set the lateinit adpater; reading it earlier
        // throws.
        adpater.mType = mType

        requestData()
    }

    override fun requestData() {
        mPresenter?.my_voucher(mType)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val item = adpater.getItem(position)
        // A position with no item ends the handler without action.
        if (item != null) {
            when (view?.id) {
                R.id.getCardView -> {
                    when (mType) {
                        "now" -> WithDrawActivity.newInstance(activity!!, item.v_id, item.title)
                        "center" -> {
                            mPresenter?.get_voucher(item.v_id)
                        }
                    }
                }
            }
        }
    }

    // Runs after a successful claim and reloads the list with the same mType.
    override fun callbackSuccess() {
        requestData()
    }

    override fun showData(modle: MutableList<CardBean>) {
        setData(modle)
    }
}
