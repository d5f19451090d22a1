/*
 * Shows a list of ad configuration entries. newInstance packs eight optional strings into the
 * launching Intent. initData reads them back under the same keys and passes them, in the same
 * order, to the presenter's executeActivity. The presenter's showActivityList callback then fills
 * the RecyclerView adapter. The key strings in newInstance and initData must stay identical,
 * because a mismatched key quietly reads back as null.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.ActivityContract
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ActivityAdapter
import kotlinx.android.synthetic.main.activity_center.*

class CenterActivity : BaseActivity<ActivityContract.ActivityPresenter>(), ActivityContract.ActivityView {

    override fun initContentView(): Int = R.layout.activity_center

    // Assigned only in initViews, so showActivityList must not run before initViews or the
    // lateinit access throws.
    private lateinit var activityAdapter: ActivityAdapter

    override fun initViews() {
        initToorBar(toolbar)
        activityAdapter = ActivityAdapter()
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip re-measuring itself on updates.
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = activityAdapter
    }

    override fun initPresenter(): ActivityContract.ActivityPresenter = ActivityContract.ActivityPresenter(this)

    override fun initData() {
        // Any extra missing from the Intent arrives as null. If no presenter was created, the safe
        // call skips the request and the list stays empty.
        mPresenter?.executeActivity(intent.getStringExtra("activity_type"), intent.getStringExtra("progress_type"), intent.getStringExtra("transmit_type"),
                intent.getStringExtra("pachira_macrocarpa_type"), intent.getStringExtra("activity_msg"), intent.getStringExtra("progress_msg"), intent.getStringExtra("transmit_msg"),
                intent.getStringExtra("pachira_msg"))
    }

    override fun showActivityList(list: MutableList<AdConfigModle.ListBean>?) {
        // Hands the list, possibly null, straight to the adapter as its new data instead of
        // appending to what is shown.
        activityAdapter.setNewData(list)
    }

    companion object {
        fun newInstance(context: Context, activity_type: String?, progress_type: String?, transmit_type: String?, pachira_macrocarpa_type: String?, activity_msg: String?, progress_msg: String?, transmit_msg: String?, pachira_msg: String?) {
            val intent = Intent(context, CenterActivity::class.java)
            intent.putExtra("activity_type", activity_type)
            intent.putExtra("progress_type", progress_type)
            intent.putExtra("transmit_type", transmit_type)
            intent.putExtra("pachira_macrocarpa_type", pachira_macrocarpa_type)
            intent.putExtra("activity_msg", activity_msg)
            intent.putExtra("progress_msg", progress_msg)
            intent.putExtra("transmit_msg", transmit_msg)
            intent.putExtra("pachira_msg", pachira_msg)
            context.startActivity(intent)
        }
    }
}
