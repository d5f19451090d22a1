/*
 * Shows one article as a RecyclerView whose header holds the title, a WebView or video player,
 * share buttons and a recommendation area, with recommended articles added below as adapter rows.
 * initViews builds the list and the header and wires the buttons. initData reads the launch
 * extras, calls requestData and set_content on the presenter, and subscribes to RxBus share
 * events. The presenter answers through the callback methods, which fill the header, pick a share
 * app in SharePluginConfig and arm the share-event flags. onPause, onBackPressed and onDestroy
 * stop the player, reload or tear down the WebView and dispose the subscription.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.sonnyjack.widget.dragview.SonnyJackDragView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.SharedPreferenceHelper
import com.jalvinor.base.modle.RXStateCWJ
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.base.utils.WebViewUtils
import com.jalvinor.presenter.constract.ArticleDetailContract
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.helper.WCHelper
import com.jalvinor.share.modle.WCShareBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.adapter.ArticleMoreAdapter
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.image.SizeUtils
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The view side of ArticleDetailContract; initPresenter supplies the presenter, and every call
 * through mPresenter uses ?. so nothing runs while it is null.
 */
class ArticleDetailActivity : BaseActivity<ArticleDetailContract.ArticleDetailPresenter>(), ArticleDetailContract.ArticleDetailView {

    private lateinit var articleTitleView: TextView
    private lateinit var contentWebView: WebView
    private lateinit var recyclerview: RecyclerView
    private lateinit var adapter: ArticleMoreAdapter
    private lateinit var headerView: View
    private lateinit var recommendLayout: View
    private lateinit var shareLayout: View
    private lateinit var shareTitleLayout: View
    private lateinit var jzvdStd: JzvdStd
    /**
     * Read from the ARTICLEID extra in initData (0 when absent) and passed to every share, collect
     * and presenter request.
     */
    private var articleid: Int = 0

    /**
     * 内容显示类型
     */
    private var contentType: Int = 0
    /**
     * Thumbnail for the native video player in content type 2; stays empty when the IMAGEURL extra
     * is missing.
     */
    private var imageUrl: String = ""
    /**
     * Price text shown in the share labels and handed to the adapter and presenter; lateinit, so
     * it must be assigned in initData before showMoreArticle reads it.
     */
    private lateinit var money: String

    private var mController: Controller? = null
    /**
     * Both flags stay false until callBackShareLogo gets a non-empty app list, and until then the
     * RxBus handler ignores share events.
     */
    private var hasCallBackTail: Boolean = false
    private var hasCallBackTail_qun: Boolean = false
    /**
     * Kept so onDestroy can dispose the RxBus subscription.
     */
    private var shareEvents: Disposable? = null

    override fun initContentView(): Int = R.layout.activity_article_detail

    override fun initViews() {
        recyclerview = findViewById(R.id.recyclerview)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ArticleMoreAdapter()
        recyclerview.adapter = adapter
        // Must run after the adapter is created, because the header is added to it.
        initHeardView()

        findViewById<ImageView>(R.id.backView).setOnClickListener { finish() }

        findViewById<LinearLayout>(R.id.shareImageLayout).setOnClickListener { ArticleShareHelper.instance.shareArticle(articleid, this) }

        //收藏/取消收藏
        findViewById<ImageView>(R.id.colloctView).setOnClickListener {
            // The selected state mirrors what showCollect last reported: selected means collected,
            // so a click calls saveArticleNO, otherwise saveArticle; the icon only changes when
            // the presenter calls showCollect again.
            if (findViewById<ImageView>(R.id.colloctView).isSelected) {
                mPresenter?.saveArticleNO(articleid)
            } else {
                mPresenter?.saveArticle(articleid)
            }
        }

        findViewById<TextView>(R.id.shareTypeButton).setOnClickListener {
            // Any value other than 2 switches to 2, so an initial 0 becomes 2; the choice is kept
            // both in memory and in shared preferences.
            if (SharePluginConfig.shareType == 2) {
                SharePluginConfig.shareType = 1
                SharedPreferenceHelper.setShareType(this, 1)
            } else {
                SharePluginConfig.shareType = 2
                SharedPreferenceHelper.setShareType(this, 2)
            }
            showMsg("切换成功！请重新分享")
        }

    }

    //是否已经收藏
    override fun showCollect(hasCollect: Boolean) {
        findViewById<ImageView>(R.id.colloctView).isSelected = hasCollect
    }

    //展示相关推荐文章
    override fun showMoreArticle(list: MutableList<ArticleBean>) {
        // The adapter needs money before it binds rows, so it is set before the new data.
        adapter.money = money
        adapter.setNewData(list)
        // The first item decides the recommendation section: a first bean with article_id 0 hides
        // it, while the rows are still set on the adapter.
        if (list[0].article_id <= 0) {
            recommendLayout.visibility = View.GONE
        } else {
            recommendLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化headerview
     */
    private fun initHeardView() {
        try {
            // Inflated without a parent and added as the adapter header, so the article scrolls
            // together with the recommended rows.
            headerView = View.inflate(this, R.layout.article_detail_content_layout, null)
            adapter.addHeaderView(headerView)
            articleTitleView = headerView.findViewById(R.id.articleTitleView)
            contentWebView = headerView.findViewById(R.id.contentWebView)
            recommendLayout = headerView.findViewById(R.id.recommendLayout)
            shareLayout = headerView.findViewById(R.id.shareLayout)
            shareTitleLayout = headerView.findViewById(R.id.shareTitleLayout)

            //微信好友分享
            headerView.findViewById<ImageView>(R.id.wcShareView).setOnClickListener { ArticleShareHelper.instance.requestShare(this, 1, articleid) }
            //微信朋友圈分享
            headerView.findViewById<ImageView>(R.id.wcFriendShareView).setOnClickListener { ArticleShareHelper.instance.requestShare(this, 2, articleid) }
            jzvdStd = headerView.findViewById(R.id.videoplayer)
        } catch (e: Exception) {
        }

    }

    //加载文章内容
    override fun showArticleData(bean: ArticleDetailModle.ArticleDetailBean?) {
        // A null bean leaves the header as it was.
        if (bean == null) {
            return
        }
        articleTitleView.text = bean.title
        contentType = bean.content_type

        // Copied to the share helper so later shares know which kind of content is shown.
        ArticleShareHelper.instance.contentType = contentType

        // 1 loads HTML text, 2 plays frame_url in the native player, 3 picks an embed or a page by
        // category, 4 loads frame_url as a page; any other value sets only the title.
        when (contentType) {
            1 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                WebViewUtils.initWebView(contentWebView)
                //加载纯粹html
                contentWebView.loadDataWithBaseURL(null, WebViewUtils.getNewContent(bean.content), "text/html", "utf-8", null)
            }
            2 -> {
                contentWebView.visibility = View.GONE
                jzvdStd.visibility = View.VISIBLE
                // Set up with an empty title in normal screen mode; the thumbnail comes from
                // imageUrl and playback starts right away.
                jzvdStd.setUp(bean.frame_url, "", Jzvd.SCREEN_NORMAL)
                GlideUtils.loadImage(this, imageUrl, jzvdStd.thumbImageView)
                jzvdStd.startVideo()

            }
            3 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE

                // The highPrice_TYPE category opens frame_url as a page; any other category wraps
                // frame_url with getVedioUrl into HTML passed to loadData.
                if (bean.category_id == ArticleBean.highPrice_TYPE) {
                    showHighArticle(bean.frame_url)
                } else {
                    WebViewUtils.initVedioWebView(contentWebView)
                    LogUtlis.e("Msg ==" + WebViewUtils.getVedioUrl(bean.frame_url))
                    contentWebView.loadData(WebViewUtils.getVedioUrl(bean.frame_url), "text/html", "utf-8")
                }


            }
            4 -> {
                contentWebView.visibility = View.VISIBLE
                jzvdStd.visibility = View.GONE
                showHighArticle(bean.frame_url)
            }
        }

    }

    /**
     * Loads url, then installs a client whose shouldOverrideUrlLoading loads each link in the same
     * WebView and returns true.
     */
    private fun showHighArticle(url: String) {
        WebViewUtils.initWebView(contentWebView)
        contentWebView.loadUrl(url)
        // 页面内跳转留在当前WebView中
        contentWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }
    }

    override fun initPresenter(): ArticleDetailContract.ArticleDetailPresenter = ArticleDetailContract.ArticleDetailPresenter(this)

    override fun initData() {
        imageUrl = intent.getStringExtra("IMAGEURL") ?: ""
        money = intent.getStringExtra("MONEY")
        // A missing or empty MONEY falls back to GlobalConfig.articlePrice, so MONEY "" shows "+"
        // followed by that price and "元/位→".
        if (TextUtils.isEmpty(money)) {
            money = GlobalConfig.articlePrice
        }

        findViewById<TextView>(R.id.shareMoneyTitle).text = "+" + money + "元/位→"


        articleid = intent.getIntExtra("ARTICLEID", 0)
        // The presenter gets money before requestData so its callbacks can use it.
        mPresenter?.money = money
        mPresenter?.requestData(articleid)
        mPresenter?.set_content()
        findViewById<TextView>(R.id.sharePriceView).text = "+" + money + "元/位"

        //分享引导
        if (intent.getIntExtra("flag", 0) != 0) {
            showGuide()
        }
        // Each RXStateCWJ event is handled on the main thread; its type picks a single or group
        // share, and both use the wcShareBean chosen by callBackShareLogo.
        shareEvents = RxBus.toFlowable(RXStateCWJ::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (hasCallBackTail && it.type == RXStateCWJ.type_orderdetail_WCSHARE) {
                        WCHelper.getInstance().shareContent(this, SharePluginConfig.wcShareBean)
                    }
                    if (hasCallBackTail_qun && it.type == RXStateCWJ.type_orderdetail_WCSHARE_QUN) {
                        WCHelper.getInstance().shareQunContent(this, SharePluginConfig.wcShareBean)
                    }
                }
    }

    override fun onBackPressed() {
        // When the player takes the back press, the activity is not closed.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()

    }

    override fun callBackShareLogo(modle: ShareLogoModle?) {
        if (modle == null) {
            return
        }
        val list: MutableList<ShareLogoModle.ListBean>? = modle.list
        if (list == null || list.isEmpty()) {
            return
        }

        // Reset before scanning so results from an earlier list do not remain. In list order, the
        // first installed app becomes the share bean and the first missing app supplies shareName
        // and downloadUrl; for [A missing, B installed, C installed] the bean comes from B and the
        // download URL from A.
        SharePluginConfig.wcShareBean = null
        SharePluginConfig.downloadUrl = ""
        for (bean in list) {
            if (SharePluginConfig.isPageAvilible(this, bean.shareAppKey!!)) {
                if (SharePluginConfig.wcShareBean == null) {
                    SharePluginConfig.wcShareBean = WCShareBean(bean.shareAppKey!!, bean.shareAppPackAge!!)
                }
                LogUtlis.e("添加成功 " + bean.appName)
            } else {
                LogUtlis.e("添加失败 " + bean.appName)
                if (TextUtils.isEmpty(SharePluginConfig.downloadUrl)) {
                    SharePluginConfig.shareName = bean.appName
                    SharePluginConfig.downloadUrl = bean.downloadUrl
                }
            }
        }

        // Set even when no listed app is installed, so later share events may run with a null
        // share bean. Group shares use the same bean.
        hasCallBackTail = true
        hasCallBackTail_qun = true

    }


    override fun onPause() {
        // Only content type 3 reloads its WebView on pause; a visible native player releases all
        // Jzvd videos.
        if (contentType == 3) {
            contentWebView.reload()
        }
        if (jzvdStd.visibility == View.VISIBLE) {
            Jzvd.releaseAllVideos()
        }
        super.onPause()

    }

    override fun onDestroy() {
        // The WebView is torn down and the subscription disposed before super, so share events no
        // longer reach this activity.
        destroyWebView()
        shareEvents?.dispose()
        super.onDestroy()
    }

    private fun destroyWebView() {
        // Blanks the page and clears history, then detaches the WebView from its parent before
        // destroy.
        contentWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        contentWebView.clearHistory()
        (contentWebView.parent as ViewGroup).removeView(contentWebView)
        contentWebView.destroy()
    }

    companion object {
        /**
         * Every overload starts the activity with the same four extras; only this one takes a
         * caller-given flag, and the others put flag 0.
         */
        fun newInstance(context: Context, articled: Int, money: String, url: String?) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("ARTICLEID", articled)
            intent.putExtra("MONEY", money)
            intent.putExtra("IMAGEURL", url)
            intent.putExtra("flag", 0)
            context.startActivity(intent)
        }

        /**
         * @param flag 带引导去分享
         */
        fun newInstance(context: Context, articled: Int, money: String, url: String?, flag: Int) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("ARTICLEID", articled)
            intent.putExtra("MONEY", money)
            intent.putExtra("IMAGEURL", url)
            intent.putExtra("flag", flag)
            context.startActivity(intent)
        }

        fun newInstance(context: Context, articled: Int, money: String) {
            // Passes "" as the image URL, so IMAGEURL is empty.
            newInstance(context, articled, money, "")
        }
    }

    /**
     * 显示分享指引
     */
    private fun showGuide() {
        // The click acts only after the layout listener has stored mController, then shares the
        // article and removes the guide.
        val options = HighlightOptions.Builder()
                .setOnClickListener {
                    if (mController != null) {
                        ArticleShareHelper.instance.shareArticle(articleid, this)
                        mController?.remove()
                    }
                }
                .build()
        // alwaysShow(true) shows the guide each time a non-zero flag opens the screen, not only
        // the first time under this label, and setEverywhereCancelable(false) leaves the highlight
        // click as the only way out.
        NewbieGuide.with(this)
                .setLabel("guide_articledetail_layout")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(findViewById<LinearLayout>(R.id.shareImageLayout), options)
                        .setLayoutRes(R.layout.guide_articleldetail_layout)
                        .setOnLayoutInflatedListener { view, controller -> this.mController = controller }
                        .setEverywhereCancelable(false)).show()

    }

    /**
     * 关闭浮动视图
     */
    private class ArticleDetailCallBackSetContentClick(val view: View) : View.OnClickListener {
        /**
         * Hides the floating view rather than detaching it.
         */
        override fun onClick(p0: View?) {
            view.visibility = View.GONE
        }
    }

    override fun callBackSetContent(modle: SetContentModle?) {
        if (modle == null) {
            return
        }
        val view = View.inflate(this, R.layout.view_2, null)
        // Nothing floats when img_url is empty; otherwise a tap opens modle.url in WebActivity and
        // the cView button hides it.
        if (!TextUtils.isEmpty(modle.img_url)) {
            GlideUtils.loadImage(this, modle.img_url, view.findViewById<ImageView>(R.id.imageView)!!)
            view.setOnClickListener {
                WebActivity.newInstance(this, modle.url)
            }

            view.findViewById<ImageView>(R.id.cView).setOnClickListener(ArticleDetailCallBackSetContentClick(view))
            // The drag view starts at px2db(200) and px2db(400), sized 300, and does not snap to
            // screen edges.
            SonnyJackDragView.Builder()
                    .setActivity(this)
                    .setDefaultLeft(SizeUtils.px2db(this, 200f))
                    .setDefaultTop(SizeUtils.px2db(this, 400f))
                    .setNeedNearEdge(false)
                    .setSize(300)
                    .setView(view)
                    .build()
        }
    }

}
