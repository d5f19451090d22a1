/*
 * The settings screen passes cache size, version, cache clearing and logout to a SettingContract
 * presenter and shows the results it returns through the SettingView callbacks. initData asks the
 * presenter for the cache size and version, which come back through callBackCache and
 * callBackVersion. The clear-cache and logout rows first show a confirmation dialog and call the
 * presenter only from its positive button. Other rows open password recovery, feedback and service
 * screens, and onDestroy opens MainActivity when no user is logged in.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.constract.SettingContract
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.utils.app.ActivityUtils
import com.jalvinor.version.VersionHelper

class SettingActivity : BaseActivity<SettingContract.SettingPresenter>(), SettingContract.SettingView {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun initContentView() = R.layout.activity_setting

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        findViewById<Button>(R.id.logoutButton).setOnClickListener {
            showLogoutDialog()
        }

        findViewById<LinearLayout>(R.id.versionLayout).setOnClickListener {
            checkUpdata()
        }
        findViewById<LinearLayout>(R.id.cacheLayout).setOnClickListener {
            showClearCacheDialog()
        }

        findViewById<LinearLayout>(R.id.findPasswodLayout).setOnClickListener {
            LoginHelper.instances.findPassword(this)
        }
        findViewById<LinearLayout>(R.id.feedBaclayout).setOnClickListener {
            FeedBackActivity.newInstance(this)
        }
        findViewById<LinearLayout>(R.id.ystklayout).setOnClickListener {
            ServiceActivity.newInstance(this)
        }
    }

    override fun initPresenter(): SettingContract.SettingPresenter {
        return SettingContract.SettingPresenter(this)
    }

    override fun initData() {
        // Neither value is returned here; the presenter reports them through callBackCache and
        // callBackVersion.
        mPresenter?.initCache(this)
        mPresenter?.getVersion(this)
    }

    private fun checkUpdata() {
        // Only exitApp and noUpdata act; exchangeNet and cancleUpdata leave the screen unchanged.
        VersionHelper.checkUpdtatVersion(this, object : VersionHelper.VersionCallback {
            override fun exitApp() {
                ActivityUtils.exit()
            }

            override fun noUpdata() {
                showMsg(getString(R.string.version_new))
            }

            override fun exchangeNet() {

            }

            override fun cancleUpdata() {

            }
        })
    }

    private fun showClearCacheDialog() {
        DialogHelper.showDialog(
                this,
                "",
                getString(R.string.setting_clear_cacher),
                getString(R.string.dialog_positive),
                getString(R.string.dialog_cancle),
                true,
                object : DialogCallBack {
                    override fun onNext() {
                        // Qualified with this@SettingActivity because a plain this here would be
                        // the DialogCallBack object.
                        mPresenter?.clearCache(this@SettingActivity)
                    }

                    override fun cancle() {

                    }

                })
    }

    override fun callBackCache(cache: String) {
        findViewById<TextView>(R.id.cacheView).text = cache
    }

    override fun callBackVersion(versions: String) {
        findViewById<TextView>(R.id.versionTextView).text = versions
    }

    private fun showLogoutDialog() {
        DialogHelper.showDialog(
                this,
                "",
                getString(R.string.logout_dialog_hint),
                getString(R.string.dialog_positive),
                getString(R.string.dialog_cancle),
                true,
                object : DialogCallBack {
                    override fun onNext() {
                        mPresenter?.doLogout()
                    }

                    override fun cancle() {

                    }
                })
    }

    /**
     * Reached after the logout dialog's positive button leads to doLogout; the presenter's message
     * is shown before the login check runs.
     */
    override fun callBackLogout(msg: String?) {
        showMsg(msg)
        LoginHelper.instances.isLogin(this)
    }

    override fun onDestroy() {
        // Both branches call super.onDestroy; when no user is logged in, MainActivity is started
        // from this context first.
        if (LoginHelper.instances.isLogin()) {
            super.onDestroy()
        } else {
            MainActivity.newInstance(this)
            super.onDestroy()
        }
    }
}
