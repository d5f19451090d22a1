/*
 * Shows a web page in a WebView and turns links carrying one of BrowserHelper's markers into
 * native screens. newInstance passes the address as the "URL" extra. initViews sets up webView and
 * its client, and initData reads the extra, so initViews must run first or the lateinit webView
 * throws. The starting address and every link tapped later both go through openApp: a match starts
 * a screen, and a miss loads the page here. Each finished load copies the page title to the
 * toolbar.
 */
package com.jalvinor.ui.web

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.utils.WebViewUtils
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.BrowserHelper
import com.jalvinor.ui.ui.CustomerActivity
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.WithDrawActivity
import com.jalvinor.ui.ui.WithDrawBillActivity
import com.jalvinor.ui.ui.ApprenticeListActivity
import com.jalvinor.utils.browser.BrowserUtils

/**
 * 网页：链接带 BrowserHelper 的 opentype 时打开对应的界面
 */
class WebActivity : BaseActivity<Nothing>() {

    /**
     * Set in initViews; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView

    companion object {
        fun newInstance(context: Context, url: String?) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("URL", url)
            context.startActivity(intent)
        }
    }

    override fun initContentView(): Int = R.layout.activity_web

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        webView = findViewById(R.id.webView)
        WebViewUtils.initWebView(webView)
        webView.webViewClient = object : WebViewClient() {
            // Returning true keeps the WebView from also loading a link that has already opened a
            // screen.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = openApp(url)

            override fun onPageFinished(view: WebView, url: String?) {
                toolbar.title = view.title
            }
        }
    }

    override fun initData() {
        // Without the extra nothing is loaded and the page stays blank.
        val url = intent.getStringExtra("URL") ?: return
        // A link straight to an app screen opens it in place of this page.
        if (openApp(url)) finish() else webView.loadUrl(url)
    }

    /**
     * Opens the screen named by an opentype link; false means the page loads in the WebView.
     */
    private fun openApp(url: String): Boolean {
        // The first matching marker wins, so a url holding several markers opens only the earliest
        // listed screen.
        when {
            url.contains(BrowserHelper.goInviteActivity) -> InviteActivity.newInstance(this)
            url.contains(BrowserHelper.goWithDrawBill) -> WithDrawBillActivity.newInstance(this)
            url.contains(BrowserHelper.goWithDraw) -> WithDrawActivity.newInstance(this)
            url.contains(BrowserHelper.goApprenticeList) -> ApprenticeListActivity.newInstance(this)
            url.contains(BrowserHelper.goWalletDetail) -> WalletActivity.newInstance(this)
            url.contains(BrowserHelper.goCustomer) -> CustomerActivity.newInstance(this)
            url.contains(BrowserHelper.goBrowser) -> BrowserUtils.openBrowser(this, url)
            else -> return false
        }
        return true
    }

    override fun initPresenter(): Nothing? = null
}
