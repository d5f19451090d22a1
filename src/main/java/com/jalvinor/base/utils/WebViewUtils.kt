package com.jalvinor.base.utils

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalvinor.utils.browser.BrowserUtils

object WebViewUtils {

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(webView: WebView) {
        val settings = webView.settings
        // JavaScript is needed for the script initImageClick injects and for video pages.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        // A plain WebViewClient keeps link navigation inside this WebView instead of an outside
        // browser.
        webView.webViewClient = WebViewClient()
    }

    /**
     * As initWebView, plus what an embedded video player needs: a chrome client and autoplay.
     */
    fun initVedioWebView(webView: WebView) {
        initWebView(webView)
        // Lets the video start without a tap.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.webChromeClient = WebChromeClient()
    }

    /**
     * Once a page has loaded, a tap on one of its images opens that image in the browser.
     */
    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun initImageClick(webView: WebView) {
        // Exposed to page scripts as window.imagelistener; that name must match the injected
        // script.
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun openImage(src: String?) {
                // JavascriptInterface methods run on a WebView background thread, so opening goes
                // through post onto the UI thread.
                webView.post { BrowserUtils.openBrowser(webView.context, src) }
            }
        }, "imagelistener")
        // Replaces the client initWebView set, so call this after initWebView, never before.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // Runs after each page load; images added later get no click handler.
                view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');" +
                        "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.imagelistener.openImage(this.src);}}})()")
            }
        }
    }

    /** An article's HTML as a page fitted to the phone's width. */
    fun getNewContent(html: String?): String = page("body{margin:0;padding:8px;font-size:17px;line-height:1.7;word-wrap:break-word;}", html)

    /** The contest explanation as a page fitted to the phone's width. */
    fun getNewContent2(html: String): String = page("body{margin:0;padding:0;word-wrap:break-word;}", html)

    /** A help or settings entry as a page fitted to the phone's width. */
    fun getNewContentSetting(html: String?): String = page("body{margin:0;padding:8px;font-size:15px;line-height:1.6;word-wrap:break-word;}", html)

    /**
     * A page that plays the video page at url in a full-width frame.
     */
    fun getVedioUrl(url: String?): String = page("html,body{margin:0;padding:0;height:100%;}iframe{border:0;width:100%;height:100%;}",
            "<iframe src=\"${url ?: ""}\" allowfullscreen></iframe>")

    /**
     * A null body gives an empty page, e.g. getNewContent(null) is just the styled shell. The img
     * rule keeps images within the screen width.
     */
    private fun page(css: String, body: String?): String =
            "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">" +
                    "<style>$css img{max-width:100%;height:auto;}</style></head><body>${body ?: ""}</body></html>"
}
