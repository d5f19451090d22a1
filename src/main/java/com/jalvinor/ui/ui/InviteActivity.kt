/*
 * Shows the invite screen: it asks the presenter for invite data when the screen opens and on each
 * pull to refresh, and the presenter hands the result back through showInvite. showInvite fills
 * the counters and the two WebViews, and stores the share data, invite links and poster text in
 * fields. The click handlers read those fields, so copy, share and poster buttons do nothing until
 * the first showInvite call has supplied a share bean and a link.
 */
package com.jalvinor.ui.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.helper.SharedPreferenceHelper
import com.jalvinor.presenter.constract.InviteContract
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import kotlin.random.Random

class InviteActivity : BaseActivity<InviteContract.InvitePresenter>(), InviteContract.InviteView ,SwipeRefreshLayout.OnRefreshListener{

    override fun initContentView(): Int {
        return R.layout.activity_invite
    }

    private var url:String? = null
    private var friendUrl:String? = null
    private var explain:String? = null

    private var shareBean:ShareBean? = null
    private var first_user_id:String? = null
    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setColorSchemeResources(R.color.colorAccent)

        // A zero color with zero background alpha makes both WebViews transparent, so the layout
        // behind them shows through the loaded HTML.
        findViewById<WebView>(R.id.webView).setBackgroundColor(0)
        findViewById<WebView>(R.id.webView).background.alpha = 0
        findViewById<WebView>(R.id.webView2).setBackgroundColor(0)
        findViewById<WebView>(R.id.webView2).background.alpha = 0
        findViewById<TextView>(R.id.invite_expand_view).setOnClickListener {
            // Selected means collapsed: a tap on an unselected view hides webView and selects it,
            // and the next tap shows it again.
            if (findViewById<TextView>(R.id.invite_expand_view).isSelected){
                findViewById<TextView>(R.id.invite_expand_view).setSelected(false)
                findViewById<TextView>(R.id.invite_expand_view).text = "点击收起"
                findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.invite_expand_view).setSelected(true)
                findViewById<TextView>(R.id.invite_expand_view).text = "点击展开"
                findViewById<WebView>(R.id.webView).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.copyView).setOnClickListener {
            if (shareBean != null && !TextUtils.isEmpty(url)){
                showCopyDialog()
            }
        }
        findViewById<LinearLayout>(R.id.wcShareLayout).setOnClickListener {
            MobclickAgent.onEvent(this, MobclickAgentHelper.type_6.toString())
            if (shareBean != null && !TextUtils.isEmpty(url)){
                // The same shareBean is reused, so each share button overwrites shareLink and
                // platform before passing it on.
                shareBean?.shareLink = url
                shareBean?.platform = "wechat_friend"
                ArticleShareHelper.instance.initShareQunTail(this,1,shareBean!!)
            }
        }

        findViewById<LinearLayout>(R.id.wcfriendLayout).setOnClickListener {
            MobclickAgent.onEvent(this, MobclickAgentHelper.type_7.toString())
            if (shareBean != null && !TextUtils.isEmpty(friendUrl)){
                // The moments share uses friendUrl, so that is the link the guard checks.
                shareBean?.shareLink = friendUrl
                shareBean?.platform = "wechat_moments"
                ArticleShareHelper.instance.initShareQunTail(this,2,shareBean!!)
            }
        }
        findViewById<TextView>(R.id.posterView).setOnClickListener {
            if (TextUtils.isEmpty(url)){
                return@setOnClickListener
            }
            // explain may still be null here; only url is checked.
            InviteFaceActivity.newInstance(this,url!!,explain)
        }
        findViewById<TextView>(R.id.apprenticeListView).setOnClickListener {
            ApprenticeListActivity.newInstance(this)
        }
        findViewById<LinearLayout>(R.id.moneyLayout).setOnClickListener {
            WalletActivity.newInstance(this)
        }
        // A tap opens TeacherActivity only when no first_user_id is stored; once one is set, the
        // tap does nothing.
        findViewById<TextView>(R.id.first_user_view).setOnClickListener {
            if (TextUtils.isEmpty(first_user_id)){
                TeacherActivity.newInstance(this)
            }
        }
        findViewById<TextView>(R.id.descriptionView).setOnClickListener {
            MobclickAgent.onEvent(this, MobclickAgentHelper.type_10.toString())
            ProblemActivity.newInstance(this,2)
        }
        // Toggles the share type between 1 and 2 and persists the choice
        findViewById<TextView>(R.id.shareTypeButton).setOnClickListener {
            // Any value other than 2, including the initial one, switches to 2. The global value
            // takes effect at once, and the preference keeps it for later runs.
            if (SharePluginConfig.shareType == 2){
                SharePluginConfig.shareType = 1
                SharedPreferenceHelper.setShareType(this,1)
            }else{
                SharePluginConfig.shareType = 2
                SharedPreferenceHelper.setShareType(this,2)
            }
            showMsg("切换成功！请重新分享")
        }
    }

    private fun showCopyDialog() {
        // Picks one of the first three entries of invite_copy, so the array needs at least three
        // items. The fixed app name in the text is swapped for GlobalConfig.AppName.
        val copyText = resources.getStringArray(R.array.invite_copy)[Random.nextInt(3)].replace("【达中APP】","【${GlobalConfig.AppName}】")
        DialogHelper.showDialog(this,getString(R.string.invite_copy),copyText,"复制",getString(R.string.dialog_cancle),false,object :
            DialogCallBack {
            override fun onNext() {
                val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The copied text is the chosen copy line, a semicolon, then the invite link.
                clip.text = "$copyText;$url"
                showMsg(getString(R.string.copy_success))
            }

            override fun cancle() {
            }
        })
    }

    override fun initPresenter(): InviteContract.InvitePresenter {
        return InviteContract.InvitePresenter(this)
    }

    override fun initData() {
        // The first request is made here; onRefresh repeats the same request, and both end in
        // showInvite.
        mPresenter?.invite()
    }
    companion object{
        fun newInstance(context: Context){
            val intent = Intent(context,InviteActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onRefresh() {
        mPresenter?.invite()
    }
    override fun showInvite(modle: InviteModle) {
        // Stops the pull-to-refresh spinner started by onRefresh.
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
        findViewById<TextView>(R.id.invite_1_view).text = "${modle.first_num}"
        findViewById<TextView>(R.id.invite_2_view).text = "${modle.second_num}"
        // A null or empty count shows "0" instead of a blank field; the same rule applies to
        // today_count and yesterday_count.
        findViewById<TextView>(R.id.invite_3_view).text = if (TextUtils.isEmpty(modle.count_all)) "0" else modle.count_all.toString()
        findViewById<TextView>(R.id.invite_4_view).text = if (TextUtils.isEmpty(modle.today_count)) "0" else modle.today_count.toString()
        findViewById<TextView>(R.id.invite_5_view).text = if (TextUtils.isEmpty(modle.yesterday_count)) "0" else modle.yesterday_count.toString()
        first_user_id = modle.first_user_id
        // With no id, the view shows a prompt to bind one, which matches the click handler that
        // opens TeacherActivity only in that case.
        findViewById<TextView>(R.id.first_user_view).text = if (TextUtils.isEmpty(first_user_id)) "暂无师傅,去绑定" else first_user_id


        // webView gets explains and webView2 gets explain, which are two separate fields. With a
        // null base URL the HTML loads without a page origin.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null,modle.explains, "text/html", "utf-8", null)
        findViewById<WebView>(R.id.webView2).loadDataWithBaseURL(null,modle.explain, "text/html", "utf-8", null)

        // A fresh ShareBean on each load drops the link and platform set by earlier shares, and
        // the share buttons set them again before use.
        shareBean = ShareBean()
        shareBean?.shareLogo = modle.share?.share_picture
        shareBean?.shareTitle = modle.share?.title
        shareBean?.shareDescribe = modle.share?.content_describe
        shareBean?.shareType = modle.shareType
        url = modle.url
        friendUrl = modle.friend_url
        // Commas become line breaks for the poster screen, so "a,b,c" becomes three lines. Only
        // ASCII commas are replaced.
        explain = modle.template_msg?.replace(",","\n")
    }
}
