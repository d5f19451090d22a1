/*
 * Runs one share request from start to finish. newInstance packs a ShareBean into an Intent;
 * onCreate reads it back, maps its platform string to a SHARE_MEDIA target and picks a path. A
 * moments request with shareFriendType 2, and the config-wide shareType 2, each hand off to
 * WcShareUtils. Otherwise the bean's shareType chooses a web, video or music object, which
 * setShareData fills before ShareAction sends it with umShareListener. Any exception there falls
 * back to a plain-text intent in showLocationShare. The page closes on cancel, on missing input,
 * or on its second resume.
 */
package com.jalvinor.share.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.BaseMediaObject
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.media.UMusic
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.share.Config
import com.jalvinor.share.R
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.share.wc.WcShareUtils
import com.jalvinor.utils.browser.BrowserUtils
import com.jalvinor.utils.log.LogUtlis

class ShareActivity : Activity() {

    /**
     * Target chosen in onCreate from the platform string; it stays null for any platform outside
     * the six mapped names, and every ShareAction call passes it on as is.
     */
    private var media: SHARE_MEDIA? = null
    /**
     * Shared by every ShareAction call in onCreate. Only onCancel closes the page, while result
     * and error just log, so after a finished share the page closes through the resume counter in
     * onResume.
     */
    private val umShareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            LogUtlis.d("UMShareListener share onResult")
        }

        override fun onError(platform: SHARE_MEDIA, throwable: Throwable) {
            LogUtlis.d("UMShareListener share onerror $throwable")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            LogUtlis.d("UMShareListener share onCancel")
            // The isFinishing check skips finish when the page is already closing, for example
            // after onResume has called it.
            if(!isFinishing){
                finish()
            }
        }

        override fun onStart(platform: SHARE_MEDIA) {
            LogUtlis.d("UMShareListener share onStart")
        }

    }

    companion object {
        /**
         * Packs the bean as a Serializable extra under the key "ShareBean", the same key onCreate
         * reads, then starts the page from the given context.
         */
        fun newInstance(context: Context, shareBean: ShareBean) {
            val intent = Intent(context, ShareActivity::class.java)
            intent.putExtra("ShareBean", shareBean)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        // Returning true consumes every touch that reaches the root layout, so those taps stop
        // there and trigger nothing else.
        findViewById<LinearLayout>(R.id.rootView).setOnTouchListener(View.OnTouchListener { _, _ -> true })

        // The cast needs the "ShareBean" extra that newInstance puts in; a start without it makes
        // the cast throw before any check below runs.
        val shareBean = intent.getSerializableExtra("ShareBean") as ShareBean

        if (TextUtils.isEmpty(shareBean.shareLink)
                || TextUtils.isEmpty(shareBean.platform)) {
            // Nothing to share: the page closes without running the share below.
            finish()
            return
        }

        // Maps the platform string to a target, for example "qq_zone" gives QZONE; any other
        // string leaves media null. The two chat names "wechat_friend" and "wechat_moments" also
        // decide the per-case media choices further down.
        when (shareBean.platform) {
            "qq_mobile" -> media = SHARE_MEDIA.QQ
            "sina_weibo" -> media = SHARE_MEDIA.SINA
            "qq_zone" -> media = SHARE_MEDIA.QZONE
            "wechat_moments" -> media = SHARE_MEDIA.WEIXIN_CIRCLE
            "alipay_friend" -> media = SHARE_MEDIA.ALIPAY
            "wechat_friend" -> media = SHARE_MEDIA.WEIXIN
        }
        // This check runs before any shareType check, so a moments request with shareFriendType 2
        // always goes to WcShareUtils.shareAll with only the link. This path does not call finish
        // itself; the page closes later through onResume.
        if (shareBean.platform == "wechat_moments" && shareBean.shareFriendType == 2) { //朋友圈的时候
            WcShareUtils.shareAll(this, shareBean.shareLink)
            return
        }

        // The config-wide shareType 2 overrides the bean's own shareType: the whole bean goes to
        // WcShareUtils.shareWebMsg, and none of the cases below run.
        if (SharePluginConfig.shareType == 2) {
            WcShareUtils.shareWebMsg(this, shareBean)
        } else {

            try {
                // Any exception thrown from here on falls through to showLocationShare as plain
                // text.
                Config.checkIfNoneShowIntall(shareBean.platform!!) //检测分享是否安装
                // When either value is empty, nothing is shared and the page closes.
                if (!TextUtils.isEmpty(Config.sharePkg) && !TextUtils.isEmpty(Config.shareAppId)) {

                    //platform微信好友 wechat_friend 微信朋友圈 wechat_moments
                    when (shareBean.shareType) {
                        // Media per shareType, given as friend then moments: 2 web/video, 3
                        // video/web, 4 video/opens the link, 5 web/music, 6 music/web, 7
                        // music/music, 8 video/music, 9 music/video. Cases 2 to 9 send nothing for
                        // other platforms. Case 0 sends a web card to whatever target media holds.
                        0 -> {
                            val web = UMWeb(shareBean.shareLink)
                            setShareData(shareBean, web)
                            // Every library share in this method uses the same chain: the
                            // description as text, the filled media object, media as the target,
                            // and umShareListener for the outcome.
                            ShareAction(this)
                                    .withText(shareBean.shareDescribe)
                                    .withMedia(web)
                                    .setPlatform(media)
                                    .setCallback(umShareListener)
                                    .share()
                        }
                        // Same as case 0, but with a video object built from the link; like case 0
                        // it acts on every platform.
                        1 -> {
                            val video = UMVideo(shareBean.shareLink)
                            setShareData(shareBean, video)
                            ShareAction(this)
                                    .withText(shareBean.shareDescribe)
                                    .withMedia(video)
                                    .setPlatform(media)
                                    .setCallback(umShareListener)
                                    .share()

                        }
                        // Friend gets a web card and moments a video; other platforms match
                        // neither branch, so nothing is sent.
                        2 -> {
                            if (shareBean.platform == "wechat_friend") {
                                val web = UMWeb(shareBean.shareLink)
                                setShareData(shareBean, web)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(web)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()

                            } else if (shareBean.platform == "wechat_moments") {
                                val video = UMVideo(shareBean.shareLink)
                                setShareData(shareBean, video)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(video)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            }
                        }
                        // Mirror of case 2: moments gets the web card and friend the video.
                        3 -> {
                            if (shareBean.platform == "wechat_moments") {
                                val web = UMWeb(shareBean.shareLink)
                                setShareData(shareBean, web)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(web)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            } else if (shareBean.platform == "wechat_friend") {
                                val video = UMVideo(shareBean.shareLink)
                                setShareData(shareBean, video)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(video)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            }
                        }
                        //朋友圈时用配置的应用打开链接，失败则用浏览器打开
                        4 -> {
                            // For moments nothing goes through the share library: the link is
                            // opened directly in the activity named by
                            // SharePluginConfig.appPackageName and appClassName.
                            if (shareBean.platform == "wechat_moments") {
                                try {


                                    if (TextUtils.isEmpty(shareBean.shareLink)) {
                                        return
                                    }


                                    // Uri.parse does not validate, so whatever text the link holds
                                    // is passed on to startActivity.
                                    val linkUri = Uri.parse(shareBean.shareLink)
                                    val linkIntent = Intent()
                                    // This is an explicit component. If that package or activity
                                    // is not installed, startActivity throws, and the catch below
                                    // opens the link in a browser instead.
                                    linkIntent.setClassName(SharePluginConfig.appPackageName, SharePluginConfig.appClassName)
                                    linkIntent.setAction(Intent.ACTION_VIEW)
                                    linkIntent.addCategory(Intent.CATEGORY_DEFAULT)
                                    linkIntent.setData(linkUri)
                                    startActivity(linkIntent)
                                } catch (e: Exception) {
                                    // After the browser opens, the page stays open until the user
                                    // comes back and the second onResume closes it.
                                    BrowserUtils.openBrowser(this, shareBean.shareLink)
                                }

                            } else if (shareBean.platform == "wechat_friend") {
                                // Friend still gets the ordinary video share through the library.
                                val video = UMVideo(shareBean.shareLink)
                                setShareData(shareBean, video)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(video)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            }
                        }
                        // Moments gets a music object built from the link; friend gets a web card.
                        5 -> {
                            if (shareBean.platform == "wechat_moments") {
                                val audio = UMusic(shareBean.shareLink)
                                setShareData(shareBean, audio)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(audio)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()

                            } else if (shareBean.platform == "wechat_friend") {
                                val web = UMWeb(shareBean.shareLink)
                                setShareData(shareBean, web)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(web)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()

                            }
                        }
                        // Friend gets a music object and moments a web card, the reverse of case
                        // 5.
                        6 -> {
                            if (shareBean.platform == "wechat_friend") {
                                val audio = UMusic(shareBean.shareLink)
                                setShareData(shareBean, audio)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(audio)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            } else if (shareBean.platform == "wechat_moments") {
                                val web = UMWeb(shareBean.shareLink)
                                setShareData(shareBean, web)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(web)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            }
                        }
                        // Both chat targets get the same music object; the two branches differ
                        // only in which platform string they match.
                        7 -> {
                            if (shareBean.platform == "wechat_friend") {
                                val audio = UMusic(shareBean.shareLink)
                                setShareData(shareBean, audio)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(audio)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            } else if (shareBean.platform == "wechat_moments") {
                                val audio = UMusic(shareBean.shareLink)
                                setShareData(shareBean, audio)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(audio)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            }
                        }
                        // Friend gets a video object and moments a music object.
                        8 -> {
                            if (shareBean.platform == "wechat_friend") {
                                val video = UMVideo(shareBean.shareLink)
                                setShareData(shareBean, video)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(video)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            } else if (shareBean.platform == "wechat_moments") {
                                val audio = UMusic(shareBean.shareLink)
                                setShareData(shareBean, audio)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(audio)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            }
                        }
                        // Friend gets a music object and moments a video object, the reverse of
                        // case 8.
                        9 -> {
                            if (shareBean.platform == "wechat_friend") {
                                val audio = UMusic(shareBean.shareLink)
                                setShareData(shareBean, audio)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(audio)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            } else if (shareBean.platform == "wechat_moments") {
                                val video = UMVideo(shareBean.shareLink)
                                setShareData(shareBean, video)
                                ShareAction(this)
                                        .withText(shareBean.shareDescribe)
                                        .withMedia(video)
                                        .setPlatform(media)
                                        .setCallback(umShareListener)
                                        .share()
                            }
                        }
                        else -> {
                            // Any shareType outside 0 to 9, negative values included, lands here
                            // and sends a video object to any platform, the same as case 1.
                            val video = UMVideo(shareBean.shareLink)
                            setShareData(shareBean, video)
                            ShareAction(this)
                                    .withText(shareBean.shareDescribe)
                                    .withMedia(video)
                                    .setPlatform(media)
                                    .setCallback(umShareListener)
                                    .share()
                        }
                    }
                } else {
                    finish()
                }

            } catch (e: Exception) {
                // Builds the title, a newline, then the link; for example, title "Hello" and link
                // "a/b" give "Hello\na/b". A null title comes out as the text null through the
                // string template.
                showLocationShare(this, "${shareBean.shareTitle}\n${shareBean.shareLink}")
            }
        }
    }

    //直接调起微信的分享界面分享文本
    private fun showLocationShare(context: Context, content: String) {
        // Called only from the catch in onCreate, so it runs after any exception thrown while
        // checking, preparing or starting the library share.
        val intent = Intent()
        // Targets the chat app's share screen by explicit component; when that app or screen is
        // absent nothing can be shared, and the page closes.
        val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        intent.component = comp
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, content)
        // NEW_TASK lets the start work from whatever Context is passed in, not only from an
        // Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtlis.e(e)
            finish()
        }
    }


    //设置分享的标题、缩略图和描述
    private fun setShareData(shareBean: ShareBean, mediaObject: BaseMediaObject?) {
        // Every call on mediaObject is null-safe, so a null object gets nothing set. Title and
        // description are passed through from the bean as they are, nulls included.
        mediaObject?.setTitle(shareBean.shareTitle)
        try {
            // A null or empty logo uses the app icon GlobalConfig.AppLogoID; TextUtils.isEmpty
            // treats null as empty.
            if (TextUtils.isEmpty(shareBean.shareLogo)) {
                mediaObject?.setThumb(UMImage(this, GlobalConfig.AppLogoID))
            } else {
                mediaObject?.setThumb(UMImage(this, shareBean.shareLogo))
            }
        } catch (e: Exception) {
            // If building the image from the logo throws, the app icon is used instead, so a
            // failing logo does not abort the share.
            mediaObject?.setThumb(UMImage(this, GlobalConfig.AppLogoID))
        }
        mediaObject?.setDescription(shareBean.shareDescribe)
    }


    /**
     * Only logs focus changes; it plays no part in the share flow.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        LogUtlis.d("onWindowFocusChanged() 获取焦点" + hasFocus)
    }

    //第二次回到前台时关闭页面
    private var resumeCount = 1;
    /**
     * The counter starts at 1. The first resume, right after onCreate, sees 1, skips finish and
     * stores 2. The next resume, for example on return from the app the share opened, sees 2 and
     * closes the page.
     */
    override fun onResume() {
        if (resumeCount >= 2) {
            finish()
        }
        resumeCount++
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands every result to the share library's instance for this page, so replies that come
        // back as activity results can reach the library and from there umShareListener.
        UMShareAPI.get(this@ShareActivity).onActivityResult(requestCode, resultCode, data)


    }

}
