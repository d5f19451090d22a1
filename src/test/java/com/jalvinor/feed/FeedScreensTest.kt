/*
 * Drives the feed, detail, favourites, search, share and contribution screens under Robolectric,
 * against the stub server that StubServerTest starts. Screens the app opens are caught with start,
 * which waits for the next started intent, checks its class and builds that activity from it.
 * Lists are read through rows, which lays the RecyclerView out first. Replies come back off the
 * main thread, so every check that depends on one goes through waitUntil. Tests that need a user
 * call login first.
 */
package com.jalvinor.feed

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebView
import android.widget.TextView
import com.jalvinor.StubServerTest
import com.jalvinor.share.ui.ShareActivity
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.ui.ui.ArticleSearchActivity
import com.jalvinor.ui.ui.ColloctListActivity
import com.jalvinor.ui.ui.ContributeActivity
import com.jalvinor.ui.ui.CustomerActivity
import com.jalvinor.ui.ui.PublishActivity
import com.jalvinor.ui.ui.fragment.HomeFragment
import com.jalvinor.ui.ui.fragment.VedioFragment
import com.jalvinor.ui.vedio.SmallVedioFragment
import com.jalvinor.ui.web.UploadWebActivity
import com.jalvinor.ui.web.WebActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedScreensTest : StubServerTest() {
    /**
     * Returns the text of the latest AlertDialog's message, or null if the latest dialog is not an
     * AlertDialog or has no message view.
     */
    private fun dialogMessage() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Waits because the app may start the screen only after a reply arrives.
     * peekNextStartedActivity leaves the intent queued, and nextStartedActivity then removes it,
     * so the following start sees the next one. Building from the same intent gives the new
     * activity the extras the app put in.
     */
    private fun <T : Activity> start(cls: Class<T>): T {
        waitUntil("next screen") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The intent ArticleDetailActivity.newInstance builds for a list row. */
    private fun detail(id: Int, money: String) = Robolectric.buildActivity(ArticleDetailActivity::class.java, Intent(app, ArticleDetailActivity::class.java)
        .putExtra("ARTICLEID", id).putExtra("MONEY", money).putExtra("IMAGEURL", "")).setup().get()

    /**
     * Opens a fresh MainActivity, waits until vedioView is visible, taps the given tab view and
     * returns the first attached fragment of cls.
     */
    private fun mainTab(tab: Int, cls: Class<out Fragment>): Fragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("tabs") { main.findViewById<View>(R.id.vedioView).visibility == View.VISIBLE }
        main.tap(tab)
        return main.supportFragmentManager.fragments.first { cls.isInstance(it) }
    }

    /**
     * Fragment pages and activities both keep their list under R.id.recyclerview.
     */
    private fun list(page: Fragment): RecyclerView = page.view!!.findViewById(R.id.recyclerview)

    private fun Activity.list(): RecyclerView = findViewById(R.id.recyclerview)

    /** Texts of the rows on screen (the list is laid out first, so its rows exist). */
    private fun rows(list: RecyclerView, id: Int = R.id.titleView): List<String> {
        // Only rows that fit in 480×800 px are created, so rows returns the ones on screen, not
        // the whole adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // mapNotNull drops children without the id, such as a header or a load-more footer.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /** Presses the row, holds it and lets go: the delete sheet opens, the article does not. */
    private fun deleteRow(list: RecyclerView, title: String) {
        // The first row on screen whose titleView shows the title; throws NoSuchElementException
        // if none does.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.titleView)?.text == title }
        val down = SystemClock.uptimeMillis()
        // Presses at (1,1) inside the row, then idles the looper past the long-press timeout plus
        // 200 ms so the long press fires before the up event.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L))
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        waitUntil("delete sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.deleteView) != null }
        // Drains every started intent and checks that none opens ArticleDetailActivity, so the
        // press did not also count as a click; this also leaves the queue empty for the next
        // start.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == ArticleDetailActivity::class.java.name })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteView).performClick()
    }

    /**
     * Taps the share button, waits for the sheet, then taps its wcLayout entry.
     */
    private fun shareToFriend(detail: Activity) {
        detail.tap(R.id.shareImageLayout)
        waitUntil("share sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.wcLayout) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wcLayout).performClick()
    }

    private fun search(act: Activity, word: String) {
        act.type(R.id.searchEditText, word)
        // The search is sent as an Enter key down on the field.
        act.findViewById<View>(R.id.searchEditText).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    }

    @Test
    fun articleFeedShowsCategoriesAndLoadsNextPage() {
        // persionView is the tab that holds HomeFragment.
        val home = mainTab(R.id.persionView, HomeFragment::class.java)
        val tabs = home.view!!.findViewById<TabLayout>(R.id.tabLayout)
        waitUntil("categories") { tabs.tabCount == 6 }
        assertEquals("推荐", tabs.getTabAt(0)!!.text)
        val list = list(home.childFragmentManager.fragments.first { it.arguments!!.getInt("CATEGORYID") == 0 })
        waitUntil("first page") { list.adapter!!.itemCount == 1 + 10 + 1 } // header, rows, load-more footer
        assertEquals("今年春运火车票开售时间公布", rows(list)[0])
        // Position 11 is the footer; laying the list out binds it, and the test then expects the
        // next page.
        list.scrollToPosition(11)
        rows(list)
        // The second page adds eight rows, for 20 items in all.
        waitUntil("next page") { list.adapter!!.itemCount == 1 + 18 + 1 }
    }

    @Test
    fun videoFeedShowsSmallVideos() {
        val vedio = mainTab(R.id.vedioView, VedioFragment::class.java)
        val tabs = vedio.view!!.findViewById<TabLayout>(R.id.tabLayout)
        waitUntil("video categories") { tabs.tabCount == 3 }
        // The third category tab shows SmallVedioFragment.
        tabs.getTabAt(2)!!.select()
        waitUntil("small video page") { vedio.childFragmentManager.fragments.any { it is SmallVedioFragment } }
        val list = list(vedio.childFragmentManager.fragments.first { it is SmallVedioFragment })
        waitUntil("small videos") { rows(list).size == 4 && rows(list)[0] == "一分钟学会叠T恤" }
    }

    @Test
    fun detailCollectsThenFavouritesDelete() {
        login("13800000000", "123456")
        // Opens article 101 with a share price of 0.20.
        val detail = detail(101, "0.20")
        waitUntil("title") { detail.findViewById<TextView>(R.id.articleTitleView).text == "今年春运火车票开售时间公布" }
        // The body goes to the WebView through loadDataWithBaseURL, so lastLoadDataWithBaseURL
        // holds the HTML.
        assertTrue(shadowOf(detail.findViewById<WebView>(R.id.contentWebView)).lastLoadDataWithBaseURL.data.contains("分享给好友阅读"))
        assertEquals("+0.20元/位", detail.findViewById<TextView>(R.id.sharePriceView).text.toString())
        val collect = detail.findViewById<View>(R.id.colloctView)
        collect.performClick()
        // The button becomes selected and the success toast shows once the reply arrives.
        waitUntil("collected") { collect.isSelected && toast() == "收藏成功" }
        // The floating ad appears later, and its click handler is on cView's parent.
        waitUntil("floating ad") { detail.findViewById<View>(R.id.cView) != null }
        (detail.findViewById<View>(R.id.cView).parent as View).performClick()
        // The ad opens WebActivity, which loads the ad page from the stub server.
        val page = start(WebActivity::class.java).findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/pages/ad.html"))
        // a link carrying an opentype opens that screen
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "http://127.0.0.1:8765/pages/ad.html?opentype=app_jlw_customer")
        // This address starts CustomerActivity through openApp instead of loading.
        assertEquals(CustomerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The favourites list now shows the article collected above.
        val list = Robolectric.buildActivity(ColloctListActivity::class.java).setup().get().list()
        waitUntil("favourite") { rows(list).firstOrNull() == "今年春运火车票开售时间公布" }
        deleteRow(list, "今年春运火车票开售时间公布")
        // Deleting shows the toast and removes the row from the list on screen.
        waitUntil("deleted") { toast() == "已取消收藏" && !rows(list).contains("今年春运火车票开售时间公布") }
    }

    @Test
    fun detailWithoutCoverListsRecommendationsThatOpenAtTheirRate() {
        // A bare activity starts the detail for article 106 with price 0.10 and no image url;
        // start then builds that detail from the recorded intent.
        ArticleDetailActivity.newInstance(Robolectric.buildActivity(Activity::class.java).setup().get(), 106, "0.10", null)
        val detail = start(ArticleDetailActivity::class.java)
        val list = detail.list()
        waitUntil("recommendations") { rows(list).size == 4 }
        // Takes the first child that has a price view, so header children are skipped.
        val first = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.moneyshareView) != null }
        assertEquals("分享阅读0.10元/位", first.findViewById<TextView>(R.id.moneyshareView).text.toString())
        first.performClick()
        // The opened detail keeps the 0.10 price of the article it came from.
        assertEquals("0.10", start(ArticleDetailActivity::class.java).intent.getStringExtra("MONEY"))
    }

    @Test
    fun shareFromSheetRecordsAndShares() {
        login("13800000000", "123456")
        shareToFriend(detail(102, ""))
        // User 13800000000 has no WeChat account bound, so sharing stops at the bind prompt.
        waitUntil("bind prompt") { dialogMessage() == "分享文章赚钱之前，请您先绑定微信" }
        ShadowDialog.getLatestDialog().dismiss()

        login("13900000000", "654321")
        // Marks com.jalvinor.qunplugin as installed in the shadow package manager before sharing.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.jalvinor.qunplugin" })
        val detail = detail(102, "")
        shareToFriend(detail)
        // This time sharing goes through ShareActivity.
        val share = start(ShareActivity::class.java)
        val shared = ShareAction.getLastShared()
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform)
        // The shared text carries the article id 102 and u=10002.
        assertTrue(shared.intent.getStringExtra(Intent.EXTRA_TEXT).contains("share/102?u=10002"))
        // Reports a cancelled result with request code 10103 back to ShareActivity.
        shadowOf(share).callOnActivityResult(10103, Activity.RESULT_CANCELED, null) // the user backed out of WeChat
        // shareTypeButton is tapped twice, and each tap shows the same toast.
        repeat(2) {
            detail.tap(R.id.shareTypeButton)
            assertEquals("切换成功！请重新分享", toast())
        }
    }

    @Test
    fun searchWithEmptyWordAndWord() {
        val empty = Robolectric.buildActivity(ArticleSearchActivity::class.java).setup().get()
        // An empty word shows the search_nothing message as the only row.
        search(empty, "")
        waitUntil("nothing to search") { rows(empty.list(), R.id.errorMsgView) == listOf(empty.getString(R.string.search_nothing)) }
        // Uses a new screen, so state from the first search does not carry into the second.
        val act = Robolectric.buildActivity(ArticleSearchActivity::class.java).setup().get()
        search(act, "健康")
        waitUntil("results") { rows(act.list()) == listOf("每天走一万步真的健康吗？医生这样说") }
    }

    @Test
    fun publishLinkThenContributionsSearchAndDelete() {
        login("13900000000", "654321")
        val publish = Robolectric.buildActivity(PublishActivity::class.java).setup().get()
        // With no link, the toast shows at once, without waiting for any reply.
        publish.tap(R.id.submitButton)
        assertEquals("链接不能为空,请先输入链接!", toast())
        publish.type(R.id.inputTextView, "https://mp.example.com/s/a1")
        publish.tap(R.id.submitButton)
        // The stub server accepts the link, and a dialog reports it.
        waitUntil("result dialog") { dialogMessage() == "投稿成功，等待审核" }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The dialog's positive button opens ContributeActivity, which lists the new contribution
        // titled with its link.
        val contribute = start(ContributeActivity::class.java)
        waitUntil("contribution") { rows(contribute.list()) == listOf("投稿：https://mp.example.com/s/a1") }
        // searchView opens a search screen over this user's contributions.
        contribute.tap(R.id.searchView)
        val mySearch = start(ArticleSearchActivity::class.java)
        search(mySearch, "s/a1")
        waitUntil("my search") { rows(mySearch.list()) == listOf("投稿：https://mp.example.com/s/a1") }
        // The row is deleted from ContributeActivity, which is still open underneath.
        deleteRow(contribute.list(), "投稿：https://mp.example.com/s/a1")
        waitUntil("deleted") { toast() == "删除成功" && rows(contribute.list()).isEmpty() }

        // PublishActivity's searchView opens UploadWebActivity; submitting there brings up the
        // same result dialog.
        publish.tap(R.id.searchView)
        start(UploadWebActivity::class.java).tap(R.id.submitButton)
        waitUntil("page imported") { dialogMessage() == "投稿成功，等待审核" }
    }
}
