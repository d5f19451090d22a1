/*
 * Robolectric tests for the personal centre and the screens it leads to: user info, wallet,
 * withdrawal and bills, vouchers, invites, activity centre, rankings, error handling and the ban
 * notice, all against the stub server. Most tests open a screen through its newInstance helper
 * from a bare host activity, then follow the app's own starts with started(), which skips
 * unrelated intents. Lists are laid out by hand with rows() so their child views exist, and
 * fragments are found with fragment() once the fragment manager holds them. One test swaps the
 * stub server for a bare error server and starts the stub again in a finally block.
 */
package com.jalvinor.personal

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalvinor.StubServerTest
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.presenter.constract.*
import com.jalvinor.presenter.modle.*
import com.jalvinor.presenter.modle.bean.IncomeBean
import com.jalvinor.stub.StubServer
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.*
import com.jalvinor.ui.ui.fragment.ArticleFragment
import com.jalvinor.ui.ui.fragment.CardFragment
import com.jalvinor.ui.ui.fragment.PersionFragment
import com.jalvinor.ui.ui.fragment.RevenueDetailFragment
import com.jalvinor.ui.ui.fragment.SeniorityFragment
import com.jalvinor.version.VersionHelper
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.InetSocketAddress

/** The personal centre and the screens it leads to, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class PersonalScreensTest : StubServerTest() {
    /** The next screen the app starts (earlier starts of other screens are passed over). */
    private fun <T : Activity> started(cls: Class<T>): T {
        // Starts with whatever is queued; intents for other screens are dropped until one for cls
        // appears.
        var intent = shadowOf(app).nextStartedActivity
        waitUntil("${cls.simpleName} started") {
            while (intent != null && intent.component?.className != cls.name) intent = shadowOf(app).nextStartedActivity
            // If nothing matching is queued yet, the next start is fetched and false is returned,
            // so waitUntil polls again; the lambda returns true once a matching intent is held.
            intent != null || run { intent = shadowOf(app).nextStartedActivity; false }
        }
        // The activity is built from the intent the app really started, so its extras reach the
        // screen as they would at runtime.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Starts a screen from another one, as the app does, and returns it once created. */
    private fun <T : Activity> open(cls: Class<T>, start: (Activity) -> Unit): T {
        // A plain Activity serves as the host context that the newInstance helpers need in order
        // to start their screen.
        start(Robolectric.buildActivity(Activity::class.java).setup().get())
        return started(cls)
    }

    /** The list's rows, laid out so that they exist. */
    private fun rows(list: RecyclerView): List<View> {
        // A tall, fixed size makes the RecyclerView create a row for each item of these short
        // lists; rows below the bottom edge would not exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Rows without a view of this id, such as a header row, are skipped, so the result holds only
     * the matching texts in row order.
     */
    private fun texts(list: RecyclerView, id: Int) = rows(list).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /**
     * Called on a RecyclerView, findViewById returns the first matching view, so this reads the
     * first row's value.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun alert(): AlertDialog {
        // The safe cast keeps waiting instead of failing while the newest dialog is some other
        // kind.
        waitUntil("dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun <T : Fragment> fragment(fm: FragmentManager, cls: Class<T>, which: (T) -> Boolean = { true }): T {
        // Fragments are attached asynchronously; which picks one instance when several of the same
        // class exist, such as one per tab.
        waitUntil(cls.simpleName) { fm.fragments.filterIsInstance(cls).any(which) }
        return fm.fragments.filterIsInstance(cls).first(which)
    }

    private fun list(f: Fragment): RecyclerView = f.view!!.findViewById(R.id.recyclerview)

    @Test
    fun centreLoggedOutPromptsThenShowsTheUser() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // While logged out, the main screen shows a login prompt dialog and the centre page shows
        // its logged-out layout.
        waitUntil("login prompt") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.loginView) != null }
        val page = fragment(main.supportFragmentManager, PersionFragment::class.java).view!!
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.noLoginLayout).visibility)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.loginView).performClick()
        // Logging in on the started login screen makes the centre page fill in the user's details.
        loginWith(started(LoginActivity::class.java), "13800000000")
        waitUntil("user shown") { text(page, R.id.idTextView) == "邀请码ID：10001" }
        assertEquals("8.90", text(page, R.id.balanceView))
        assertEquals("2", text(page, R.id.masterAllView))
        assertEquals(View.GONE, page.findViewById<View>(R.id.noLoginLayout).visibility)
        page.findViewById<View>(R.id.withdrawLayout).performClick()
        started(WithDrawActivity::class.java)
    }

    @Test
    fun userInfoBindsAMaster() {
        login("13800000000")
        val info = open(UserInfoActivity::class.java) { UserInfoActivity.newInstance(it) }
        waitUntil("user info") { info.text(R.id.userIdView) == "10001" }
        assertEquals("未绑定", info.text(R.id.techerView))
        info.findViewById<View>(R.id.techerLayout).performClick()
        val teacher = started(TeacherActivity::class.java)
        teacher.findViewById<View>(R.id.submitButton).performClick()
        // An empty master id is rejected locally with a toast.
        assertEquals("师傅ID不能为空,请先填写师傅ID!", toast())
        teacher.findViewById<EditText>(R.id.inputTextView).setText("10004")
        teacher.findViewById<View>(R.id.submitButton).performClick()
        waitUntil("bound") { teacher.isFinishing }
        val result = shadowOf(teacher)
        // The teacher screen's result is handed back to the user info screen, which shows the new
        // master id without reloading.
        shadowOf(info).receiveResult(shadowOf(info).nextStartedActivityForResult.intent, result.resultCode, result.resultIntent)
        assertEquals("10004", info.text(R.id.techerView))
    }

    @Test
    fun walletListsIncomeOfOneType() {
        login("13800000000")
        val wallet = open(WalletActivity::class.java) { WalletActivity.newInstance(it) }
        // The wallet holds one RevenueDetailFragment per TYPE argument; this picks the one with
        // TYPE "1".
        val share = fragment(wallet.supportFragmentManager, RevenueDetailFragment::class.java) { it.arguments!!.getString("TYPE") == "1" }
        waitUntil("share income") { texts(list(share), R.id.contentTextView) == listOf("分享文章获得收益", "分享文章获得收益") }
        assertEquals("1.80", text(list(share), R.id.shareView))
    }

    @Test
    fun withdrawChecksBalanceThenShowsInTheBill() {
        login("13900000000", "654321")
        val draw = open(WithDrawActivity::class.java) { WithDrawActivity.newInstance(it) }
        // This account's balance is 2.4, so the 5-yuan option is refused and the 1-yuan option is
        // allowed.
        waitUntil("balance") { draw.text(R.id.balanceView) == "2.4" }
        val grid = draw.findViewById<RecyclerView>(R.id.recyclerview)
        rows(grid).first { text(it, R.id.moneyView) == "5元" }.performClick()
        // Picking an amount above the balance both relabels and disables the submit button.
        assertEquals("余额不足", draw.text(R.id.submitButton))
        assertFalse(draw.findViewById<View>(R.id.submitButton).isEnabled)
        rows(grid).first { text(it, R.id.moneyView) == "1元" }.performClick()
        assertTrue(draw.findViewById<View>(R.id.submitButton).isEnabled)
        draw.findViewById<View>(R.id.submitButton).performClick()
        // A successful application is confirmed in an alert that names the amount.
        assertEquals("提现申请已提交，1元预计1-3个工作日到账", alert().findViewById<TextView>(android.R.id.message)!!.text.toString())

        draw.findViewById<View>(R.id.withdrawBillView).performClick()
        val bill = started(WithDrawBillActivity::class.java).findViewById<RecyclerView>(R.id.recyclerview)
        // The bill screen lists two entries, both pending, with the newest amount in the first
        // row.
        waitUntil("bill") { texts(bill, R.id.statusView).size == 2 }
        assertEquals(listOf("等待审核", "等待审核"), texts(bill, R.id.statusView))
        assertEquals("1.00元", text(rows(bill)[0], R.id.moneyView))
    }

    @Test
    fun voucherIsChosenForWithdrawAndClaimedInTheCentre() {
        login("13800000000")
        val cards = open(MyCardActivity::class.java) { MyCardActivity.newInstance(it) }
        // MyCardActivity has one CardFragment per type argument; type 0 is the one listed here.
        val now = list(fragment(cards.supportFragmentManager, CardFragment::class.java) { it.arguments!!.getInt("type") == 0 })
        waitUntil("my vouchers") { texts(now, R.id.cardTitleView) == listOf("新人现金券") }
        // Using a voucher opens the withdraw screen with that voucher already chosen.
        rows(now)[0].findViewById<View>(R.id.getCardView).performClick()
        val draw = started(WithDrawActivity::class.java)
        assertEquals("新人现金券", draw.text(R.id.cardTitleView))

        cards.findViewById<View>(R.id.centerView).performClick()
        val center = started(CardCenterActivity::class.java)
        val offered = list(fragment(center.supportFragmentManager, CardFragment::class.java))
        // The centre offers one voucher; after it is claimed, a freshly opened MyCardActivity
        // lists it first, ahead of the voucher already held.
        waitUntil("voucher centre") { texts(offered, R.id.cardTitleView) == listOf("老用户回馈券") }
        rows(offered)[0].findViewById<View>(R.id.getCardView).performClick()
        waitUntil("claimed") { toast() == "领取成功：老用户回馈券" }
        val mine = open(MyCardActivity::class.java) { MyCardActivity.newInstance(it) }
        val mineNow = list(fragment(mine.supportFragmentManager, CardFragment::class.java) { it.arguments!!.getInt("type") == 0 })
        waitUntil("claimed voucher listed") { texts(mineNow, R.id.cardTitleView) == listOf("老用户回馈券", "新人现金券") }
    }

    @Test
    fun inviteShowsCountsAndCopiesTheText() {
        login("13800000000")
        val invite = open(InviteActivity::class.java) { InviteActivity.newInstance(it) }
        waitUntil("counts") { invite.text(R.id.invite_1_view) == "2" }
        assertEquals("6.00", invite.text(R.id.invite_3_view))
        invite.findViewById<View>(R.id.copyView).performClick()
        // The copy dialog must be confirmed before anything reaches the clipboard.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("copied") { toast() == invite.getString(R.string.copy_success) }
        val copied = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString()
        // The copied text must contain the app name in brackets and end with the invite link on
        // the stub server's port, carrying the user's pid.
        assertTrue(copied, copied.contains("【${GlobalConfig.AppName}】") && copied.endsWith(";http://127.0.0.1:${server.port()}/pages/invite.html?pid=10001"))
    }

    @Test
    fun activityCentreOpensTheContestRanking() {
        login("13800000000")
        // The arguments are passed to newInstance as given; the list of activities itself comes
        // from the server.
        val center = open(CenterActivity::class.java) { CenterActivity.newInstance(it, "1", "0", "0", "0", "收徒排名前三赢大奖", "", "", "") }
        val list = center.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("activities") { texts(list, R.id.titleView) == listOf("现金券", "收徒大赛", "新手任务") }
        rows(list)[1].findViewById<View>(R.id.rootLayout).performClick()
        val ranking = started(ContestActivity::class.java).findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("ranking") { texts(ranking, R.id.tv_user_id).isNotEmpty() }
        // Row 1 holds the top-ranked entry, because row 0 is not a ranking row.
        val first = rows(ranking)[1]
        assertEquals(listOf("1", "10001", "50.00"), listOf(text(first, R.id.rankView), text(first, R.id.tv_user_id), text(first, R.id.tv_money)))
    }

    @Test
    fun hotArticleRankingListsArticles() {
        // The ranking screen is built directly; selecting its last tab brings up the "day"
        // ArticleFragment in the ranking fragment's child fragment manager.
        val act = Robolectric.buildActivity(Seniority2Activity::class.java).setup().get()
        val ranking = fragment(act.supportFragmentManager, SeniorityFragment::class.java)
        val tabs = ranking.view!!.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        val day = fragment(ranking.childFragmentManager, ArticleFragment::class.java) { it.arguments!!.getString("TYPE") == "day" }
        waitUntil("articles") { texts(list(day), R.id.titleView).isNotEmpty() }
    }

    /** Stands for every screen below: records the errors it is shown. */
    private open class ErrorsSeen : BaseMvpView {
        /**
         * Each error is stored as "type message", so a null message shows up as the text "null".
         */
        val errors = ArrayList<String>()
        override fun showErr(errorType: Int, msg: String?) { errors.add("$errorType $msg") }
        override fun showMsg(msg: String?) {}
        override fun showLoading() {}
        override fun hideLoading() {}
    }

    @Test
    fun errorRepliesWithoutMessageReachTheScreens() {
        // The stub server is stopped to free its port for the bare server below.
        server.stop()
        // a server answering every call with an error code the app has no case for, and no msg
        val bare = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), StubServer.DEFAULT_PORT), 0)
        // Every path gets the same JSON body with HTTP 200, so each presenter must handle the
        // error from the body alone.
        bare.createContext("/") { ex ->
            val body = """{"status":-100,"code":20002}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        bare.start()
        try {
            // One object implements all seven view contracts, so a single list collects the error
            // from each presenter.
            val seen = object : ErrorsSeen(), ContestContract.ContestView, InviteContract.InviteView, TransmitContract.TransmitView,
                    LeaderboardContract.LeaderboardView, PackDetailContract.PackDetailView, WithDrawContract.WithDrawView,
                    WithDrawBillContract.WithDrawBillView {
                override fun showData(modle: ContestModle) {}
                override fun showInvite(modle: InviteModle) {}
                override fun showData(modle: TransmitModle) {}
                override fun showData(modle: SeniorityModle) {}
                override fun callBackData(list: List<PackageDetalModle.PackBean>) {}
                override fun showData(modle: IncomeModle) {}
                override fun gotoBindWC(msg: String, url: String, content: String) {}
                override fun showWithDrawError(msg: String) {}
                override fun showWithdDrawSuccess(msg: String) {}
                override fun showData(modle: MutableList<IncomeBean>) {}
            }
            ContestContract.ContestPresenter(seen).megagame()
            InviteContract.InvitePresenter(seen).invite()
            TransmitContract.TransmitPresenter(seen).requestData()
            LeaderboardContract.LeaderboardPresenter(seen).requestData("day")
            PackDetailContract.PackDetailPresenter(seen).requestData(1)
            WithDrawContract.WithDrawPresenter(seen).money_view()
            WithDrawBillContract.WithDrawBillPresenter(seen).bill("1", 1)
            waitUntil("errors") { seen.errors.size == 7 }
            // Each of the seven calls must give RETURN_ERROR with a null message.
            assertEquals(List(7) { "${BaseObserver.RETURN_ERROR} null" }, seen.errors)

            val heard = ArrayList<String>()
            VersionHelper.checkUpdtatVersion(Robolectric.buildActivity(SettingActivity::class.java).setup().get(), object : VersionHelper.VersionCallback {
                override fun exchangeNet() { heard.add("exchangeNet") }
                override fun cancleUpdata() { heard.add("cancel") }
                override fun noUpdata() { heard.add("none") }
                override fun exitApp() { heard.add("exit") }
            })
            // Without a usable version reply, the callback must hear exchangeNet and then
            // cancleUpdata, in that order.
            waitUntil("version check answered") { heard == listOf("exchangeNet", "cancel") }
        } finally {
            bare.stop(0)
            // The stub server is started again on its default port and stored in server, so later
            // tests have a server to use.
            server = StubServer.start(StubServer.DEFAULT_PORT)
        }
    }

    @Test
    fun bannedAccountReplyOpensTheBanNotice() {
        val act = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The stub server answers this number with a ban reply, and the app opens the ban notice
        // screen.
        loginWith(act, "13600000000")
        val notice = started(SealTitleActivity::class.java)
        assertEquals("您的账号因违规已被封禁，如有疑问请联系客服QQ", notice.text(R.id.titleView))
    }
}
