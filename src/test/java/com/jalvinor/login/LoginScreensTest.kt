package com.jalvinor.login

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.jalvinor.StubServerTest
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.login.ui.ui.RegisterActivity
import com.jalvinor.presenter.constract.SignContract
import com.jalvinor.presenter.modle.SignModle
import com.jalvinor.ui.ui.CustomerActivity
import com.jalvinor.ui.ui.FeedBackActivity
import com.jalvinor.ui.ui.SettingActivity
import com.jalvinor.ui.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.jalvinor.login.ui.R as LR
import com.jalvinor.ui.R as UR

/**
 * Each test drives the real screens against the shared stub server, and every asynchronous reply
 * is awaited with waitUntil rather than assumed.
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest : StubServerTest() {
    /**
     * Each call takes the next recorded start off Robolectric's queue, so two calls return two
     * different intents.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /**
     * Dialogs here appear only after a server reply, so wait for one to be showing before
     * clicking; the cast fails if the latest dialog is not a support AlertDialog.
     */
    private fun tapDialogButton(which: Int) {
        waitUntil("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    }

    @Test
    fun loginValidatesThenLogsInAndStores() {
        // Each tap fails exactly one check, so the toasts must come in this order: empty phone,
        // then bad format, then empty password.
        val act = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        act.tap(LR.id.loginButton)
        assertEquals(act.getString(LR.string.login_error_no_phone), toast())
        act.type(LR.id.userTextView, "12345")
        act.tap(LR.id.loginButton)
        assertEquals(act.getString(LR.string.login_error_format_phone), toast())
        act.type(LR.id.userTextView, "13800000000")
        act.tap(LR.id.loginButton)
        assertEquals(act.getString(LR.string.login_error_no_password), toast())
        act.type(LR.id.passwordEditText, "wrong1")
        act.tap(LR.id.loginButton)
        // A rejected password keeps the login screen open.
        waitUntil("wrong password message") { toast() == "密码错误" }
        assertFalse(act.isFinishing)

        act.type(LR.id.passwordEditText, "123456")
        act.tap(LR.id.loginButton)
        // Both conditions are awaited, because the screen may finish before or after the token is
        // stored.
        waitUntil("login") { act.isFinishing && LoginSharedPreference.loginToken != "" }
        assertEquals("登录成功", toast())
        // The token in memory must equal the persisted one.
        assertEquals(GlobalConfig.login_ToKen, LoginSharedPreference.loginToken)
        // A fresh login screen must be pre-filled with the phone and password saved by the last
        // login.
        val next = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("13800000000", next.findViewById<TextView>(LR.id.userTextView).text.toString())
        assertEquals("123456", next.findViewById<TextView>(LR.id.passwordEditText).text.toString())

        // asked while logged in, the caller hears one success and nothing of later logins
        val heard = ArrayList<String>()
        LoginHelper.instances.isLogin(next, object : LoginCallBack {
            override fun loginSuccess() { heard.add("success") }
            override fun loginCancle() { heard.add("cancel") }
        })
        // A second login must not call the earlier callback again; idling the main looper first
        // lets any late callback arrive before the check.
        login("13800000000")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("success"), heard)
    }

    @Test
    fun registerWithSmsAndClipboardInviteThenLogin() {
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The invite code is the text after "$pid$", here 10001.
        clip.primaryClip = ClipData.newPlainText("", "一起赚钱\$pid\$10001")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.tap(LR.id.registerButton)
        // Registration is started for a result; the request is kept so the result can be handed
        // back to the login screen below.
        val request = shadowOf(login).nextStartedActivityForResult
        val reg = Robolectric.buildActivity(RegisterActivity::class.java, request.intent).setup().get()
        val invite = reg.findViewById<TextView>(LR.id.masterEditText)
        // The field is filled asynchronously, so wait instead of reading it at once.
        waitUntil("invite code from clipboard") { invite.text.toString() == "10001" }

        reg.type(LR.id.mobileEditText, "13612345678")
        reg.tap(LR.id.codeView)
        val codeView = reg.findViewById<TextView>(LR.id.codeView)
        // After a code is sent, the button counts down and stays disabled until the countdown
        // ends.
        waitUntil("countdown") { codeView.text.startsWith("剩余") }
        assertFalse(codeView.isEnabled)
        // The code is the one the stub server recorded for this number.
        reg.type(LR.id.codeEditText, server.lastSmsCode("13612345678"))
        reg.type(LR.id.passwordEditText, "abc123")
        reg.tap(LR.id.registerButton)
        waitUntil("registered") { reg.isFinishing }
        val result = shadowOf(reg)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        // Robolectric does not deliver results by itself; handing this one back makes the login
        // screen log in with the new account.
        shadowOf(login).receiveResult(request.intent, result.resultCode, result.resultIntent)
        waitUntil("login after registration") { login.isFinishing }
        assertEquals("登录成功", toast())
    }

    @Test
    fun clipboardInviteWithoutNumberLeavesTheInviteFieldToFill() {
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clip.primaryClip = ClipData.newPlainText("", "一起赚钱\$pid\$好友")
        // Opened directly in register mode through the TYPE extra.
        val reg = Robolectric.buildActivity(RegisterActivity::class.java, Intent(app, RegisterActivity::class.java).putExtra("TYPE", RegisterActivity.REGISTER_TYPE)).setup().get()
        waitUntil("invite field shown") { reg.findViewById<View>(LR.id.masterLayout).visibility == View.VISIBLE }
        // Text after "$pid$" that is not a number still shows the invite field, but leaves it
        // empty.
        assertEquals("", reg.findViewById<TextView>(LR.id.masterEditText).text.toString())
    }

    @Test
    fun resetPasswordFromSettings() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.tap(UR.id.findPasswodLayout)
        val reset = Robolectric.buildActivity(RegisterActivity::class.java, nextStarted()).setup().get()
        // The title shows that the shared register screen is in password-reset mode.
        assertEquals(reset.getString(LR.string.login_password), reset.findViewById<TextView>(LR.id.titleView).text)
        reset.type(LR.id.mobileEditText, "13700000000")
        reset.tap(LR.id.codeView)
        waitUntil("code sent") { server.lastSmsCode("13700000000") != null }
        reset.type(LR.id.codeEditText, server.lastSmsCode("13700000000"))
        reset.type(LR.id.passwordEditText, "newpass1")
        reset.tap(LR.id.registerButton)
        waitUntil("password reset") { reset.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reset).resultCode)
        // The new password comes back in the PASSWORD extra.
        assertEquals("newpass1", shadowOf(reset).resultIntent.getStringExtra("PASSWORD"))
    }

    @Test
    fun wechatAuthReplyBindsWechat() {
        login("13800000000", "123456")
        // What WeChat sends back after the user agrees: an auth reply to <package>.wxapi.WXEntryActivity.
        fun reply(code: String) {
            val resp = SendAuth.Resp()
            resp.code = code
            val bundle = Bundle()
            resp.toBundle(bundle)
            val args = MMessageActV2.Args()
            args.targetPkgName = app.packageName
            args.token = "com.tencent.mm.openapi.token"
            args.bundle = bundle
            // Robolectric records the start that the SDK would deliver; it is replayed below into
            // WXEntryActivity with the same token under "wx_token_key".
            MMessageActV2.send(app, args)
            val entry = Robolectric.buildActivity(WXEntryActivity::class.java, nextStarted().putExtra("wx_token_key", args.token)).setup().get()
            // The entry screen finishes as soon as it has handled the reply.
            assertTrue(entry.isFinishing)
        }
        // A code the stub rejects must give the bind error; a freshly issued code must bind.
        reply("wc-code-already-used")
        waitUntil("failure reported") { toast() == "绑定错误" }
        reply(server.issueWechatCode())
        waitUntil("bound") { toast() == "绑定成功" }
    }

    @Test
    fun faqListOpensContentPage() {
        val customer = Robolectric.buildActivity(CustomerActivity::class.java).setup().get()
        customer.tap(UR.id.guideLayout)
        val problems = Robolectric.buildActivity(com.jalvinor.ui.ui.ProblemActivity::class.java, nextStarted()).setup().get()
        val list = problems.findViewById<RecyclerView>(UR.id.recyclerview)
        waitUntil("faq rows") { list.adapter!!.itemCount == 3 }
        // A RecyclerView creates rows only when laid out, and nothing here lays it out, so measure
        // and lay it out at 480x800 by hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val row = list.getChildAt(0)
        assertEquals("如何赚取收益？", row.findViewById<TextView>(UR.id.titleView).text.toString())
        row.findViewById<View>(UR.id.contentLayout).performClick()
        val detail = Robolectric.buildActivity(com.jalvinor.ui.ui.ContentDetailActivity::class.java, nextStarted()).setup().get()
        val web = shadowOf(detail.findViewById<WebView>(UR.id.webView))
        // The page arrives through loadDataWithBaseURL, which the shadow records.
        waitUntil("content") { web.lastLoadDataWithBaseURL?.data?.contains("好友阅读后即可获得收益") == true }
    }

    @Test
    fun feedbackIsSent() {
        val act = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        act.tap(UR.id.submitButton)
        // An empty submission is rejected at once, with no wait for the server.
        assertEquals("意见内容不能为空,请先填写反馈内容!", toast())
        act.type(UR.id.inputTextView, "希望增加夜间模式")
        act.tap(UR.id.submitButton)
        waitUntil("sent") { toast() == "提交成功，感谢您的反馈" }
        // The input is cleared after a successful send.
        assertEquals("", act.findViewById<EditText>(UR.id.inputTextView).text.toString())
    }

    @Test
    fun versionCheckFindsNewerVersion() {
        val act = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        act.tap(UR.id.versionLayout)
        waitUntil("update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog text comes from the version notes in the server config.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("新增发财树活动"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // downloads the apk from the server, then hands it to the installer
        waitUntil("installer") { act.isFinishing }
        val install = nextStarted()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun failedDownloadClosesTheProgressDialog() {
        val version = server.config().getAsJsonObject("version")
        val url = version.get("url")
        // Points the download at a file the server does not have; the finally block restores the
        // old url, because the config object is shared with the other tests.
        version.addProperty("url", "http://127.0.0.1:${server.port()}/files/gone.apk")
        try {
            val act = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            act.tap(UR.id.versionLayout)
            tapDialogButton(AlertDialog.BUTTON_POSITIVE)
            // The latest dialog must be the progress dialog, and it must be closed, while settings
            // stays open.
            waitUntil("progress closed") { ShadowDialog.getLatestDialog().let { it.findViewById<View>(UR.id.progress) != null && !it.isShowing } }
            assertFalse(act.isFinishing)
        } finally {
            version.add("url", url)
        }
    }

    @Test
    fun signInAnswersFromServer() {
        login("13800000000", "123456")
        val answers = ArrayList<String?>()
        val view = object : SignContract.SignView {
            override fun showSignData(modle: SignModle) { answers.add("days " + modle.sign_days) }
            override fun callBackSign(msg: String) { answers.add(msg) }
            override fun callSignFail(msg: String?) { answers.add(msg) }
            override fun showMsg(msg: String?) {}
            override fun showErr(errorType: Int, msg: String?) { answers.add(msg) }
            override fun showLoading() {}
            override fun hideLoading() {}
        }
        val presenter = SignContract.SignPresenter(view)
        presenter.requestSignInfo()
        // Replies arrive asynchronously, so the answer count is the only ordering; showErr adds to
        // the same list, so an error also counts as an answer.
        waitUntil("sign info") { answers.size == 1 }
        presenter.sign()
        waitUntil("signed") { answers.size == 2 }
        presenter.sign()
        waitUntil("signed twice") { answers.size == 3 }
        assertTrue(answers[0]!!.startsWith("days "))
        assertTrue(answers[1]!!.startsWith("签到成功"))
        // A second sign-in on the same day is refused with the server's message.
        assertEquals("今天已经签到过了", answers[2])
    }

    @Test
    fun logout() {
        login("13900000000", "654321")
        val act = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        act.tap(UR.id.logoutButton)
        tapDialogButton(AlertDialog.BUTTON_POSITIVE)
        waitUntil("logged out") { toast() == "退出成功" }
        // Logout clears the token to "" and sends the user to the login screen.
        assertEquals("", GlobalConfig.login_ToKen)
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }
}
