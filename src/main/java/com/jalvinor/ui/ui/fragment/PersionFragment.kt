/*
 * Runs the personal-center tab. initView wires the entry rows, most of them behind a login check,
 * and the presenter sends results back through the PersionView callbacks showUser, callBackUrl,
 * callBacInform, callBackSign and showAnnouncementDialog. Each time the tab becomes visible,
 * visiable either asks the presenter for user info and the index URL list or, when no one is
 * logged in, blanks the user area and pops the login dialog; pull-to-refresh repeats the same two
 * requests. mView, captured in initView, is the root every later lookup goes through, so initView
 * must run before any callback or visiable.
 */
package com.jalvinor.ui.ui.fragment

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseFragment
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.presenter.constract.PersionContract
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.ui.ApprenticeListActivity
import com.jalvinor.ui.ui.CenterActivity
import com.jalvinor.ui.ui.ColloctListActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.ContributeActivity
import com.jalvinor.ui.ui.CustomerActivity
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.ui.SettingActivity
import com.jalvinor.ui.ui.UserInfoActivity
import com.jalvinor.ui.ui.Wallet2Activity
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.WithDrawActivity
import com.jalvinor.ui.ui.adapter.IndexUrlAdapter
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.app.StatusBarUtils
import com.jalvinor.utils.browser.BrowserUtils

class PersionFragment : BaseFragment<PersionContract.PersionPresenter>(), PersionContract.PersionView,SwipeRefreshLayout.OnRefreshListener {


    /**
     * Created in initView and filled by callBackUrl; it is null until initView runs, which is why
     * callBackUrl uses a safe call on it.
     */
    private var adapter: IndexUrlAdapter? = null
    /**
     * Last announcement given to showAnnouncementDialog; showDialog reads it on every open, so the
     * alert icon shows the same announcement again and does nothing while this is still null.
     */
    private var mDailogModle: TitleModle?=null
    /**
     * Root of the inflated layout from initView; every lookup in the callbacks goes through it, so
     * touching it before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var mView: View
    /**
     * Handed to each login check that may lead to a login flow; on success it reruns both
     * presenter requests so the page fills in without waiting for the next visiable or refresh.
     * Cancel leaves the page as it is.
     */
    private val mLoginCallBack= object :LoginCallBack
    {
        override fun loginSuccess() {
            mPresenter?.getUserInfo()
            mPresenter?.getindexUrl()
        }

        override fun loginCancle() {
        }

    }
    companion object {
        fun newInstance(): PersionFragment {
            return PersionFragment()
        }
    }

    override fun initContentView(): Int =R.layout.fragment_persion

    /**
     * Most click handlers follow one order: log an analytics event, ask LoginHelper whether a user
     * is logged in while passing mLoginCallBack, and open the target screen only when the answer
     * is true. Each activity!! assumes the fragment is still attached when the click arrives.
     */
    override fun initView(view: View) {
        mView=view
        // The fragment itself is the refresh listener; the spinner is cleared either in showUser
        // or, when logged out, directly in onRefresh.
        mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(this)
        mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setColorSchemeResources(R.color.colorAccent)
        mView.findViewById<LinearLayout>(R.id.signLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Event ids are MobclickAgentHelper constants turned into strings; each row sends
                // its own id.
                MobclickAgent.onEvent(activity!!,MobclickAgentHelper.type_11.toString())
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                Wallet2Activity.newInstance(activity!!)
            }

        });
        mView.findViewById<LinearLayout>(R.id.inviteLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity!!,MobclickAgentHelper.type_14.toString())
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                InviteActivity.newInstance(activity!!)
            }

        });
        mView.findViewById<LinearLayout>(R.id.userLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                UserInfoActivity.newInstance(activity!!)
            }

        });
        mView.findViewById<LinearLayout>(R.id.withdrawLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity!!,MobclickAgentHelper.type_12.toString())
               val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                WithDrawActivity.newInstance(activity!!)
            }

        });
        mView.findViewById<LinearLayout>(R.id.mLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                if(LoginHelper.instances.isLogin(activity!!))
                {
                    WalletActivity.newInstance(activity!!)
                }
            }

        });
        mView.findViewById<LinearLayout>(R.id.moneyLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                WalletActivity.newInstance(activity!!)
            }

        });
        mView.findViewById<ImageView>(R.id.setImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                    SettingActivity.newInstance(activity!!)
            }

        });
        // The customer-service row opens its screen with no login check.
        mView.findViewById<LinearLayout>(R.id.customerLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity!!,MobclickAgentHelper.type_13.toString())
                CustomerActivity.newInstance(activity!!)
            }

        });
        mView.findViewById<LinearLayout>(R.id.activityLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity!!,MobclickAgentHelper.type_15.toString())
              val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                {
                    // Passes the presenter's type and message fields straight through; every
                    // argument is null when mPresenter is null.
                    CenterActivity.newInstance(activity!!,mPresenter?.activity_type,mPresenter?.progress_type,mPresenter?.transmit_type,mPresenter?.pachira_macrocarpa_type,
                            mPresenter?.activity_msg,mPresenter?.progress_msg,mPresenter?.transmit_msg,mPresenter?.pachira_msg)
                }
            }
        });
        // The import row is shown only when GlobalConfig.to_lead is 1; INVISIBLE rather than GONE
        // keeps its space, so neighbouring rows do not shift. The value is read once here, when
        // the view is set up.
        mView.findViewById<LinearLayout>(R.id.inportLayout).visibility=if(GlobalConfig.to_lead==1) View.VISIBLE else View.INVISIBLE;
        mView.findViewById<LinearLayout>(R.id.inportLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The click handler reads to_lead again at click time and stops when it is 0.
                if(GlobalConfig.to_lead==0) return
                MobclickAgent.onEvent(activity!!,MobclickAgentHelper.type_17.toString())
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                ContributeActivity.newInstance(activity!!)
            }

        });
        mView.findViewById<LinearLayout>(R.id.callectLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity!!,MobclickAgentHelper.type_16.toString())
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                ColloctListActivity.newInstance(activity!!)
            }

        });
        mView.findViewById<LinearLayout>(R.id.countInvietView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                ApprenticeListActivity.newInstance(activity!!)
            }

        });
        // These three shortcuts reuse the wallet, main-screen and invite targets of the rows
        // above.
        mView.findViewById<TextView>(R.id.persion_setting_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                WalletActivity.newInstance(activity!!)
            }
        });
        mView.findViewById<TextView>(R.id.persion_setting_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                    // MainActivity is singleTask: this brings the running one back, and its
                    // onNewIntent turns to page 2.
                    activity?.startActivity(Intent(activity,MainActivity::class.java))
            }
        });
        mView.findViewById<TextView>(R.id.persion_setting_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                    InviteActivity.newInstance(activity!!)
            }
        });
       mView.findViewById<TextView>(R.id.noLoginLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The logged-out banner runs the login check and ignores its result; anything that
                // follows a login goes through mLoginCallBack.
                LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
            }

        });
        mView.findViewById<ImageView>(R.id.alertImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Reopens the stored announcement; nothing happens until showAnnouncementDialog
                // has stored one.
                showDialog()
            }

        });
        mView.findViewById<LinearLayout>(R.id.mxLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(activity!!,MobclickAgentHelper.type_18.toString())
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                WalletActivity.newInstance(activity!!)
            }

        });
        mView.findViewById<TextView>(R.id.masterTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val isLogin=LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
                if(isLogin)
                UserInfoActivity.newInstance(activity!!)
            }

        });
        adapter=IndexUrlAdapter()
        // Vertical scrolling is turned off so the list does not scroll by itself and scrolling
        // stays with the page around it; the lines below turn off nested scrolling and focus for
        // the same embedding, so the list does not take focus.
        mView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager=object :LinearLayoutManager(context){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mView.findViewById<RecyclerView>(R.id.recyclerview).setHasFixedSize(true)
        mView.findViewById<RecyclerView>(R.id.recyclerview).isNestedScrollingEnabled=false
        mView.findViewById<RecyclerView>(R.id.recyclerview).isFocusable=false
        mView.findViewById<RecyclerView>(R.id.recyclerview).adapter=adapter
    }

    /**
     * Presenter result for the URL list. A null model hides the list and returns without touching
     * the adapter, so the old items stay in it; a model with a null or empty list hides the list
     * but still hands that list to setNewData. Example: a model with three items makes the list
     * visible and the adapter shows those three.
     */
    override fun callBackUrl(modle: AdConfigModle?) {
        if(modle==null)
        {
            mView.findViewById<RecyclerView>(R.id.recyclerview).visibility=View.GONE
            return
        }
        if(modle.list.isNullOrEmpty())
        {
            mView.findViewById<RecyclerView>(R.id.recyclerview).visibility=View.GONE
        }
        else
        {
            mView.findViewById<RecyclerView>(R.id.recyclerview).visibility=View.VISIBLE
        }
        adapter?.setNewData(modle.list)
    }

    /**
     * Builds the presenter with this fragment as its view.
     */
    override fun initPresenter(): PersionContract.PersionPresenter =  PersionContract.PersionPresenter(this)

    /**
     * Only the notice text is requested here; user data and URLs are requested in visiable, so
     * they follow the login state each time the tab shows.
     */
    override fun initData() {
        mPresenter?.inform()
    }

    /**
     * Builds a custom dialog that prompts for login. The close button only dismisses it; the login
     * button dismisses it first and then runs the login check with mLoginCallBack, so a successful
     * login reloads the page.
     */
    private fun showLogin() {
        val view = View.inflate(activity, R.layout.dialog_login_layout, null);
        view.findViewById<ImageView>(R.id.closeView).setOnClickListener { CustomerDialogHelper.closeDialog() }
        view.findViewById<ImageView>(R.id.loginView).setOnClickListener {
            CustomerDialogHelper.closeDialog()
            LoginHelper.instances.isLogin(activity!!,mLoginCallBack)
        }
        CustomerDialogHelper.showDialog(activity!!, view, false);
    }

    override fun visiable() {
        StatusBarUtils.setDarkMode(activity!!)
        // The cast fails with ClassCastException when the host is another activity; this catch
        // swallows that and anything thrown while hiding imageView, so visiable always goes on.
        try {
            (activity as MainActivity).imageView?.visibility=View.GONE
        }
        catch ( e:Exception)
        {

        }
       // Logged in: request both data sets. Logged out: hide the URL list, reset the user area and
       // show the login dialog, which happens each time the tab becomes visible while no one is
       // logged in.
       if(LoginHelper.instances.isLogin())
       {
           mPresenter?.getUserInfo()
           mPresenter?.getindexUrl()
       }
        else
       {
           mView.findViewById<RecyclerView>(R.id.recyclerview).visibility=View.GONE
           resetUser()
           showLogin()
       }
    }

    /**
     * Same branch as visiable without the dialog. When logged in, the spinner is cleared only in
     * showUser, so it keeps spinning until that callback arrives; when logged out nothing else
     * would stop it, so it is cleared here.
     */
    override fun onRefresh() {
       if(LoginHelper.instances.isLogin())
       {
           mPresenter?.getUserInfo()
           mPresenter?.getindexUrl()
       }
       else
       {
           mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing=false
       }
    }

    override fun callBacInform(msg: String?) {
        // A marquee TextView scrolls only while selected; a null msg leaves the view with empty
        // text.
        mView.findViewById<TextView>(R.id.alertView).isSelected=true
        mView.findViewById<TextView>(R.id.alertView).text=msg
    }

    override fun callBackSign(msg: String?) {
        // Shows the message in a one-button dialog with an empty title; both callbacks are empty,
        // so closing it has no follow-up.
        DialogHelper.showDialog(activity,"",msg,getString(R.string.dialog_positive),"",false,object :DialogCallBack{
            override fun onNext() {
            }

            override fun cancle() {
            }
        })
    }
    /**
     * Fills the logged-in layout. It first stops the refresh spinner and swaps the logged-out
     * banner for the user area, money row and avatar, the reverse of resetUser. Then it stores id,
     * nickname and avatar in the shared UserHelper instance and writes the remaining strings into
     * their views as given, with no formatting.
     */
    override fun showUser(phone: String?, userNick: String?, userId: String, master: String, header: String?, balance: String, totalEarning: String, dayEarning: String, count_invite: String, pt_money: String, describe_zs: String?, describe_yk: String?, describe_ts: String?,describe_fc:String?) {
        mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing=false
        mView.findViewById<LinearLayout>(R.id.loginLayout).visibility=View.VISIBLE
        mView.findViewById<TextView>(R.id.noLoginLayout).visibility=View.GONE
        mView.findViewById<LinearLayout>(R.id.moneyLayout).visibility=View.VISIBLE
        mView.findViewById<ImageView>(R.id.headerImageView).visibility=View.VISIBLE

        UserHelper.instances.mUserID=userId
        UserHelper.instances.mUserName=userNick
        UserHelper.instances.mUserHeader=header

        mView.findViewById<TextView>(R.id.idTextView).text="邀请码ID："+userId
        mView.findViewById<TextView>(R.id.masterTextView).text=master
        GlideUtils.loadCircleImage(context,header,mView.findViewById(R.id.headerImageView))
        mView.findViewById<TextView>(R.id.balanceView).text=balance
        mView.findViewById<TextView>(R.id.totalEarningView).text=totalEarning
        mView.findViewById<TextView>(R.id.dayEarningView).text=dayEarning
        // The label prefix is joined with phone by string concatenation, so a null phone shows the
        // text null after it.
        mView.findViewById<TextView>(R.id.phoneView).text="手机号："+phone
        mView.findViewById<TextView>(R.id.masterAllView).text=count_invite
        mView.findViewById<TextView>(R.id.ptmoneyView).text=pt_money
        mView.findViewById<TextView>(R.id.describe_fc_view).text=describe_fc;
        mView.findViewById<TextView>(R.id.describe_zsView).text=describe_zs
        mView.findViewById<TextView>(R.id.describe_ykVIew).text=describe_yk
        mView.findViewById<TextView>(R.id.msg3View).text=describe_ts
        // An empty or null describe_ts hides its view, so no blank line is left behind.
        if(TextUtils.isEmpty(describe_ts))
        {
            mView.findViewById<TextView>(R.id.msg3View).visibility=View.GONE
        }else
        {
            mView.findViewById<TextView>(R.id.msg3View).visibility=View.VISIBLE
        }

    }

    /**
     * Puts the user area back to the logged-out look: counters become zero strings and the user
     * rows are hidden. Name, id, avatar image, the describe texts and the UserHelper fields are
     * left as they were.
     */
    fun resetUser() {
        mView.findViewById<TextView>(R.id.balanceView).text="0.0"
        mView.findViewById<TextView>(R.id.totalEarningView).text="0.0"
        mView.findViewById<TextView>(R.id.dayEarningView).text="0.0"
        mView.findViewById<TextView>(R.id.masterAllView).text="0"
        mView.findViewById<LinearLayout>(R.id.loginLayout).visibility=View.GONE
        mView.findViewById<TextView>(R.id.noLoginLayout).visibility=View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.moneyLayout).visibility=View.GONE
        mView.findViewById<ImageView>(R.id.headerImageView).visibility=View.GONE
    }

    /**
     * A null model is ignored and any earlier announcement stays stored; otherwise the model
     * replaces it and is shown at once.
     */
    override fun showAnnouncementDialog(modle: TitleModle?) {
        if(modle==null)  return
        mDailogModle=modle
        showDialog()
    }

    /**
     * Builds the announcement dialog from mDailogModle. Type 0 shows HTML content in a WebView
     * with a title and a button; type 1 loads content as an image into the logo view, which is
     * itself the button. Any other type shows the layout as inflated, with no handlers set. A new
     * view is inflated on every call.
     */
    private fun showDialog() {
        if(mDailogModle==null) return
        val view = View.inflate(context, R.layout.dialog_announcement_layout, null);

        when(mDailogModle?.type)
        {
            0->{
                val webView=view.findViewById<WebView>(R.id.dialogWebView)
                // Transparent background so the dialog's own backdrop shows through the HTML; the
                // background drawable's alpha is also set to 0.
                webView.setBackgroundColor(0)
                val background=webView.background
                background.setAlpha(0)

                // content is loaded as text/html in UTF-8 with a null base URL, so relative links
                // in it have nothing to resolve against.
                webView.loadDataWithBaseURL(null,mDailogModle?.content?:null,"text/html", "utf-8", null)
                view.findViewById<TextView>(R.id.announcementTitleView).text=mDailogModle?.title?:null
                view.findViewById<TextView>(R.id.nextView).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View) {
                        // The dialog is closed before any navigation starts.
                        CustomerDialogHelper.closeDialog()
                        // Routing on activityType: 0 brings MainActivity forward, 10 opens url in
                        // an outside browser, 1 does nothing, 100 to 104 open their screens only
                        // when a user is already logged in and show no login prompt, and any other
                        // value opens url in WebActivity. Example: 102 with no user logged in does
                        // nothing.
                        when(mDailogModle?.activityType)
                        {
                            0->{
                                activity?.startActivity(Intent(activity,MainActivity::class.java))
                            }
                            //跳转外链接
                            10->{
                                BrowserUtils.openBrowser(activity!!,mDailogModle?.url?:null)
                            }
                            // no action
                            1-> {}
                            //转入挑战
                            100-> {
                                if(LoginHelper.instances.isLogin(activity!!)) {ContestActivity.newInstance(activity!!) }
                            }
                            //转入审核
                            101-> {
                                if(LoginHelper.instances.isLogin(activity!!)) {ProgressActiveActivity.newInstance(activity!!) }
                            }
                            //转入传播
                            102-> {
                                if(LoginHelper.instances.isLogin(activity!!)) { TransmitActivity.newInstance(activity!!) }
                            }
                            //转入种树
                            103->{
                                if(LoginHelper.instances.isLogin(activity!!)) { RiceTreeActivity.newInstance(activity!!)}
                            }
                            //转入邀请
                            104->{
                                if(LoginHelper.instances.isLogin(activity!!)) InviteActivity.newInstance(activity!!)
                            }
                            else-> {
                                WebActivity.newInstance(activity!!,mDailogModle?.url?:null)
                            }
                        }
                    }

                })
                view.findViewById<LinearLayout>(R.id.webDialogLayout).visibility=View.VISIBLE
                view.findViewById<ImageView>(R.id.announcementLogoView).visibility=View.GONE
            }
            1->{
                // For this type content holds an image address rather than HTML.
                GlideUtils.loadImage(activity,mDailogModle?.content?:null,view.findViewById<ImageView>(R.id.announcementLogoView))
                view.findViewById<LinearLayout>(R.id.webDialogLayout).visibility=View.GONE
                view.findViewById<ImageView>(R.id.announcementLogoView).visibility=View.VISIBLE
                view.findViewById<ImageView>(R.id.announcementLogoView).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View) {
                        // Same routing as the type 0 button, but this handler does not close the
                        // dialog first.
                        when(mDailogModle?.activityType)
                        {

                            0->{
                                activity?.startActivity(Intent(activity,MainActivity::class.java))
                            }
                            //跳转外链接
                            10->{
                                BrowserUtils.openBrowser(activity!!,mDailogModle?.url?:null)
                            }
                            // no action
                            1-> {}
                            //转入挑战
                            100-> {
                                if(LoginHelper.instances.isLogin(activity!!)) {ContestActivity.newInstance(activity!!) }
                            }
                            //转入审核
                           101-> {
                                if(LoginHelper.instances.isLogin(activity!!)) {ProgressActiveActivity.newInstance(activity!!) }
                            }
                            //转入传播
                            102-> {
                                if(LoginHelper.instances.isLogin(activity!!)) { TransmitActivity.newInstance(activity!!) }
                            }
                            //转入种树
                            103->{
                                if(LoginHelper.instances.isLogin(activity!!)) { RiceTreeActivity.newInstance(activity!!)}
                            }
                            //转入邀请
                            104->{
                                if(LoginHelper.instances.isLogin(activity!!)) InviteActivity.newInstance(activity!!)
                            }
                            else-> {
                                WebActivity.newInstance(activity!!,mDailogModle?.url?:null)
                            }
                        }
                    }

                })

            }
        }
        CustomerDialogHelper.showDialog(activity!!, view);
    }

}
