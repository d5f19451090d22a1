/*
 * Displays HTML content fetched by ID. newInstance stores a title and an ID in the Intent, and
 * initData shows the title and asks the presenter for the content. showContent then loads the
 * returned HTML into the WebView. Its buttons open the problem, main and invite screens, and ID 12
 * gets an extra visible layout plus a text substitution in its HTML.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.utils.WebViewUtils
import com.jalvinor.presenter.constract.ContentDetailContract
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_content_detail.*

class ContentDetailActivity : BaseActivity<ContentDetailContract.ContentDetailPresenter>(), ContentDetailContract.ContentDetailView {
    // Defaults to 0 when the Intent has no ID extra. It is kept in a field because showContent
    // checks it again when the content arrives.
    private var rID = 0

    override fun initContentView(): Int = R.layout.activity_content_detail

    override fun initViews() {
        initToorBar(toolbar)
        WebViewUtils.initWebView(webView)
        WebViewUtils.initImageClick(webView)
        guideView.setOnClickListener { ProblemActivity.newInstance(this, 1) }
        shareButton.setOnClickListener { MainActivity.newInstance(this) }
        recruitButton.setOnClickListener { InviteActivity.newInstance(this) }
    }

    override fun initPresenter(): ContentDetailContract.ContentDetailPresenter = ContentDetailContract.ContentDetailPresenter(this)

    override fun initData() {
        titleView.text = intent.getStringExtra("TITLE")
        rID = intent.getIntExtra("ID", 0)
        mPresenter?.problemContent(rID)
        incomeLayout.visibility = if (rID == 12) View.VISIBLE else View.GONE
    }

    override fun showContent(content: String?) {
        // Null or empty content is skipped, leaving whatever the WebView already shows.
        if (!TextUtils.isEmpty(content)) {
            // For ID 12, every "949" in the HTML becomes "100%" before formatting, while other IDs
            // load unchanged.
            webView.loadDataWithBaseURL(null, WebViewUtils.getNewContentSetting(if (rID == 12) content?.replace("949", "100%") else content), "text/html", "utf-8", null)
        }
    }

    companion object {
        fun newInstance(activity: Context, title: String?, id: Int?) {
            val intent = Intent(activity, ContentDetailActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("ID", id)
            activity.startActivity(intent)
        }
    }
}
