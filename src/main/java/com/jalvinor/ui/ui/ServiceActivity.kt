/*
 * Shows the user terms. It asks the content-detail presenter for entry SERVICE_ID and loads the
 * returned HTML into the WebView. It reuses the ContentDetailContract view and presenter, and only
 * showContent does any work here.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.ContentDetailContract
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_service.*

/**
 * 用户协议: the terms are a content entry of the server (problemContent), shown in a WebView.
 */
class ServiceActivity : BaseActivity<ContentDetailContract.ContentDetailPresenter>(), ContentDetailContract.ContentDetailView {
    companion object {
        // The content entry that holds the terms.
        const val SERVICE_ID = 1

        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ServiceActivity::class.java))
        }
    }

    override fun initContentView(): Int = R.layout.activity_service

    override fun initViews() {
        initToorBar(toolbar)
    }

    override fun initPresenter(): ContentDetailContract.ContentDetailPresenter = ContentDetailContract.ContentDetailPresenter(this)

    override fun initData() {
        // Requested once views and presenter are set up; the reply comes back through showContent.
        mPresenter?.problemContent(SERVICE_ID)
    }

    override fun showContent(content: String?) {
        // A null or empty reply leaves the WebView as it was rather than loading blank content.
        if (!TextUtils.isEmpty(content)) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
        }
    }
}
