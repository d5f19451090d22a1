/*
 * Lets the user browse to an article and submit the page the WebView shows as a contribution. The
 * start URL comes from the URL extra, and the button sends the current webView.url to the
 * presenter's contribute_add. showaddBack answers with a dialog that either opens
 * ContributeActivity or stays here for more imports. Back steps through the WebView's history
 * before leaving the screen.
 */
package com.jalvinor.ui.web

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Button
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.utils.WebViewUtils
import com.jalvinor.presenter.constract.PublishContract
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ContributeActivity

/**
 * 浏览网页找文章，按钮把当前打开的文章链接导入
 */
class UploadWebActivity : BaseActivity<PublishContract.PublishPresenter>(), PublishContract.PublishView {

    /**
     * Set in initViews, which must run before initData loads the page and before any back press
     * reads it.
     */
    private lateinit var webView: WebView

    companion object {
        fun newInstance(context: Context, url: String) {
            val intent = Intent(context, UploadWebActivity::class.java)
            intent.putExtra("URL", url)
            context.startActivity(intent)
        }
    }

    override fun initContentView(): Int = R.layout.activity_upload_web

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        webView = findViewById(R.id.webView)
        // initWebView's client keeps links inside this WebView, so the page being read is the one submitted.
        WebViewUtils.initWebView(webView)
        findViewById<Button>(R.id.submitButton).setOnClickListener {
            val url = webView.url
            // A page not yet loaded gives a null or empty url, which is caught here before any
            // request is sent.
            if (TextUtils.isEmpty(url)) {
                showMsg("链接不能为空,请先打开文章!")
            } else {
                mPresenter?.contribute_add(url, 1)
            }
        }
    }

    override fun initData() {
        webView.loadUrl(intent.getStringExtra("URL"))
    }

    override fun initPresenter(): PublishContract.PublishPresenter = PublishContract.PublishPresenter(this)

    override fun showExplain(msg: String?) {
    }

    override fun showaddBack(msg: String?) {
        // The cancel choice, 继续导入, does nothing, so the user stays on the page to import another
        // article.
        DialogHelper.showDialog(this, "", msg, "查看导入文章", "继续导入", false, object : DialogCallBack {
            override fun onNext() {
                ContributeActivity.newInstance(this@UploadWebActivity)
            }

            override fun cancle() {
            }
        })
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
