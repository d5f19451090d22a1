/*
 * Shows a ranking list whose kind is chosen by the type argument passed to newInstance. initData
 * reads that type, picks the request key and, for type 0 only, adds a header row, then loads.
 * showData fills that header with the user's details and gives the ranking rows and the request
 * key to the adapter.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.constract.LeaderboardContract.LeaderboardPresenter
import com.jalvinor.presenter.constract.LeaderboardContract.LeaderboardView
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.presenter.modle.SeniorityModle.ListBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.SeniorityAdapter

class LeaderboardFragment : BaseRecyclerViewFragment<LeaderboardPresenter, ListBean?, SeniorityAdapter>(), LeaderboardView {

    /**
     * 0 maps to "income" with a header, 1 to "gymnasiums"; any other value leaves requetType null,
     * so requestData sends nothing.
     */
    private var type: Int = 0
    private var requetType: String? = null
    private lateinit var adapter: SeniorityAdapter
    /**
     * Initialized only for type 0, and showData touches it only in that case.
     */
    private lateinit var headerView: View
    override fun initAdapter(): SeniorityAdapter {
        adapter = SeniorityAdapter()
        return adapter
    }

    override fun initPresenter(): LeaderboardPresenter {
        return LeaderboardPresenter(this)
    }


    companion object {
        fun newInstance(type: Int): LeaderboardFragment {
            return LeaderboardFragment().apply {
                val bundle = Bundle()
                bundle.putInt("TYPE", type)
                arguments = bundle
            }
        }
    }

    override fun initData() {
        // Requires arguments set through newInstance; without them this throws.
        type = arguments!!.getInt("TYPE")
        when (type) {
            0 -> {
                requetType = "income"
                headerView = addHeader(R.layout.layout_rank_header)
            }
            1 -> {
                requetType = "gymnasiums"
            }
        }
        requestData()

    }

    override fun onRefresh() {
        // Resets paging state before reloading, though the request sent depends only on
        // requetType.
        mPage = 0
        mRefreshing = false
        requestData()
    }
    override fun requestData() {
        requetType?.let {
            mPresenter?.requestData(it)
        }
    }

    override fun showData(modle: SeniorityModle) {
        if (type == 0) {
            val userinfo = modle.userinfo
            GlideUtils.loadCircleImage(activity, userinfo?.head_avatar, headerView.findViewById(R.id.userImageView))
            // Falls back to "ID:" plus user_id when the nickname is empty.
            headerView.findViewById<TextView>(R.id.nickTextView).text = if (TextUtils.isEmpty(userinfo?.wechat_nick_name)) "ID:${userinfo?.user_id}" else userinfo?.wechat_nick_name
            headerView.findViewById<TextView>(R.id.phoneTextView).text = "手机号：${userinfo?.mobile}"
            // An empty profit shows as "0.00元".
            headerView.findViewById<TextView>(R.id.moneyView).text = if (TextUtils.isEmpty(userinfo?.profit_total)) "0.00元" else "${userinfo?.profit_total}元"

        }
        // Set before setData so rows bound from this list see the current request key.
        adapter.requetType = requetType
        setData(modle.list, false)

    }

}
