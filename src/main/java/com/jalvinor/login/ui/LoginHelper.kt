/*
 * Process-wide login coordinator, created lazily as a singleton. Its constructor subscribes to
 * LoginStatusBean events and, on each event, fires and then drops the single pending
 * LoginCallBack. The isLogin overloads check the global token and open LoginActivity when it is
 * empty. The WeChat path runs in order: wxLogin sends the auth request, getOpenID exchanges the
 * code for a token, getUserInfo fetches the profile, and bindWechat sends it to the server.
 */
package com.jalvinor.login.ui

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.Toast

import com.run.presenter.modle.login.WCModle
import com.run.presenter.modle.login.WCUser
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.modle.RXStateCWJ
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.login.ui.ui.RegisterActivity
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 登录统一管理
 */
class LoginHelper private constructor() {

    /**
     * Holds one callback only; a later isLogin call with a callback replaces one still waiting,
     * and any login event clears it.
     */
    private var mloginCallBack: LoginCallBack? = null


    companion object {
        /**
         * The first access to instances runs init, which starts the RxBus subscription.
         */
        val instances: LoginHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginHelper() }
    }

    init {
        initLogin()
    }

    private fun initLogin() {

        RxBus.toFlowable(LoginStatusBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<LoginStatusBean> {
                    override fun accept(bean: LoginStatusBean) {
                        // Codes other than the three constants are ignored and leave the pending
                        // callback in place.
                        when (bean.mCode) {
                            LoginStatusBean.Login_Success_Code -> {
                                LogUtlis.d("监听到登录成功")
                                // 登录成功
                                if (mloginCallBack != null) {
                                    mloginCallBack?.loginSuccess()
                                }
                                // Cleared so a later event cannot fire the same callback a second
                                // time.
                                mloginCallBack = null

                            }
                            LoginStatusBean.Login_Success_Cancle -> {

                                LogUtlis.d("监听到登录取消")

                                if (mloginCallBack != null) {
                                    mloginCallBack?.loginCancle()
                                }
                                mloginCallBack = null
                            }
                            LoginStatusBean.Logout_Success_Code -> {

                                LogUtlis.d("监听到退出登录成功")

                                if (mloginCallBack != null) {
                                    // A logout reaches the pending callback as loginCancle, the
                                    // same as a cancelled login.
                                    mloginCallBack?.loginCancle()
                                }
                                mloginCallBack = null
                            }
                        }
                    }
                })
    }

    /**
     * Logged in means a non-empty global token; LoginPresenter.saveUser sets it and stores an
     * empty string when the server sends no token.
     */
    fun isLogin() = !TextUtils.isEmpty(GlobalConfig.login_ToKen)


    /**
     * 判断是否登录 没有的话跳转登录 返回 登录状态
     */
    fun isLogin(context: Context): Boolean {

        if (!isLogin())
            // Type 0 is passed to LoginActivity when no type is given.
            LoginActivity.newInstance(context, 0)

        // This is the token check again, so a caller that gets false learns of a later login only
        // through the callback overloads.
        return isLogin()
    }

    /**
     * 判断是否登录 没有的话跳转登录 返回 登录状态
     */
    fun isLogin(context: Context, loginCallBack: LoginCallBack): Boolean {
        // Stored before the check, so a caller who is not logged in gets called back when the
        // login-success event arrives.
        mloginCallBack = loginCallBack

        if (!isLogin())
            LoginActivity.newInstance(context, 0)
        else {
            // 以登录
            if (mloginCallBack != null)
                // Already logged in: the callback runs synchronously, before true is returned.
                mloginCallBack?.loginSuccess()
            mloginCallBack = null
        }

        return isLogin()
    }

    /**
     * 判断是否登录 没有的话跳转登录 返回 登录状态
     */
    fun isLogin(context: Context, type: Int, loginCallBack: LoginCallBack): Boolean {
        // Same as the overload above, except the type is forwarded to LoginActivity.
        mloginCallBack = loginCallBack

        if (!isLogin())
            LoginActivity.newInstance(context, type)
        else {
            // 以登录
            if (mloginCallBack != null)
                mloginCallBack?.loginSuccess()
            mloginCallBack = null
        }

        return isLogin()
    }


    /**
     * 注册
     */
    fun register(act: AppCompatActivity) {
        RegisterActivity.newInstance(act, RegisterActivity.REGISTER_TYPE)
    }


    /**
     * 导航到 找回密码
     */
    fun findPassword(act: AppCompatActivity) {
        // Opens the same screen as register; only the type constant differs.
        RegisterActivity.newInstance(act, RegisterActivity.PASSWORD_TYPE)
    }


    /**
     * 微信登录
     */
    fun wxLogin() {

        // WeChat OpenSDK auth request; scope snsapi_userinfo asks for profile access, and state is
        // echoed back in the response.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wx_login"
        // The authorization code comes back asynchronously through the SDK response, not from this
        // call.
        BaseApplication.mWxApi.sendReq(req)

    }

    fun getOpenID(code: String) {

        // An empty code is ignored without any message.
        if (TextUtils.isEmpty(code)) return


        // Exchanges the code for an access token, openid and unionid using the app id and secret.
        WcManager.getOpenid(GlobalConfig.WC_APPID, GlobalConfig.WC_AppSecret, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<WCModle> {
                    override fun accept(modle: WCModle) {
                        // If any of the three values is null, !! throws inside accept; RxJava
                        // routes that to the error consumer, which shows the bind error toast.
                        this@LoginHelper.getUserInfo(modle.access_token!!, modle.openid!!, modle.unionid!!)

                        LogUtlis.d("opendid : " + modle.openid)
                    }

                }, Consumer<Throwable> { Toast.makeText(BaseApplication.context, "绑定错误", Toast.LENGTH_LONG).show() })
    }


    fun getUserInfo(token: String, openId: String, unionid: String) {
        WcManager.userinfo(token, openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<WCUser> {
                    // A null user is ignored silently; a null headimgurl or nickname throws inside
                    // the try and shows the bind error toast.
                    override fun accept(user: WCUser?) {

                        if (user != null) {
                            try {
                                // sex is sent as text, e.g. 1 becomes "1".
                                bindWechat(user.headimgurl!!, user.nickname!!, user.sex.toString(), openId, unionid)
                            } catch (e: Exception) {
                                Toast.makeText(BaseApplication.context, "绑定错误", Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                }, Consumer<Throwable> { Toast.makeText(BaseApplication.context, "绑定错误", Toast.LENGTH_LONG).show() })
    }


    fun bindWechat(headimgurl: String, nickname: String, sex: String, openid: String, unionid: String) {

        LoginManager
                .bindWechat(headimgurl, nickname, sex, openid, unionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(o: BaseModle) {

                        // Posts RXStateCWJ with code 9001 to RxBus listeners before the success
                        // toast.
                        RxBus.post(RXStateCWJ(9001))

                        Toast.makeText(BaseApplication.context, "绑定成功", Toast.LENGTH_LONG).show()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        // The server's message is shown as received.
                        Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_LONG).show()
                    }
                })
    }

}
