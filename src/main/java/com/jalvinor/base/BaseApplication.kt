package com.jalvinor.base

import android.app.Application
import android.content.Context
import android.content.Intent
import com.jalvinor.base.modle.BaseStatusBean
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.LoginSharedPreference
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.message.PushAgent

/**
 * Fills GlobalConfig from the app's settings (res/values/strings.xml), restores the saved login and
 * registers the app with WeChat.
 */
class BaseApplication : Application() {

    /**
     * Both properties are lateinit and set only in onCreate; reading either before that throws.
     */
    companion object {
        lateinit var context: Context

        lateinit var mWxApi: IWXAPI

        /** The same as context, for callers that read it as a function. */
        @JvmName("getAppContext")
        fun getContext(): Context = context
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so code reached from the steps below that reads BaseApplication.context finds
        // it set.
        context = this
        GlobalConfig.BASE_URL = getString(R.string.base_url)
        GlobalConfig.BASE_URL_BACKUP = getString(R.string.base_url_backup)
        GlobalConfig.DES_KEY = getString(R.string.des_key)
        GlobalConfig.AppName = getString(R.string.app_name)
        GlobalConfig.AppLogoID = R.mipmap.ic_launcher
        GlobalConfig.AppAuthorities = getString(R.string.file_provider_authority)
        // toInt throws NumberFormatException unless channel_key is a whole number, which stops
        // launch.
        GlobalConfig.CHANNEL_KEY = getString(R.string.channel_key).toInt()
        // No saved token becomes "", so login_ToKen is never null.
        GlobalConfig.login_ToKen = LoginSharedPreference.loginToken ?: ""
        mWxApi = WXAPIFactory.createWXAPI(this, GlobalConfig.WC_APPID, true)
        mWxApi.registerApp(GlobalConfig.WC_APPID)
        PushAgent.getInstance(this)
        com.jalvinor.share.ShareHelper.instance.initShareConfig(this)
        // Falls back to 1 when nothing is saved; a stored value that is not an Int fails this
        // cast.
        com.jalvinor.share.constants.SharePluginConfig.shareType = com.jalvinor.utils.data.SharePreferenceUtils.get(this, "SHARE_TYPE", 1) as Int
        // A 30001 reply (account banned) is posted by BaseObserver as "notice@@qq"; the ban notice
        // screen shows it, whichever screen made the call.
        RxBus.toFlowable(BaseStatusBean::class.java)
                .filter { it.mCode == BaseStatusBean.Number_exit_Code }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Needs FLAG_ACTIVITY_NEW_TASK because it starts from the Application, not an
                    // Activity. The class is named by string, so a rename is not caught when
                    // compiling.
                    startActivity(Intent().setClassName(this, "com.jalvinor.ui.ui.SealTitleActivity")
                            .putExtra("title_msg", it.msg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
    }
}
