/*
 * Runs the login screen: it prefills the phone and password fields from LoginSharedPreference and
 * sends checked input to a LoginContract.LoginPresenter. The login button and the Enter key both
 * go through exoLogin. exoLogin checks the input, closes the keyboard, shows a loading indicator
 * and calls mPresenter.login. The presenter answers through callBackLogin, which shows its
 * message, hides the loading indicator and closes the screen. A successful registration result
 * fills in the fields and starts login by itself.
 */
package com.jalvinor.login.ui.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.contract.LoginContract
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.R
import com.jalvinor.utils.app.InputManagerUtils
import com.jalvinor.utils.app.MatchUtils

import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录界面
 */
class LoginActivity : BaseActivity<LoginContract.LoginPresenter>(), LoginContract.LoginView {
    // Set from the TYPE extra of a registration result. It stays 0 until one arrives.
    private var mType = 0
    override fun initContentView(): Int {
        return R.layout.activity_login
    }

    // Restores the last stored mobile and password so a returning user can press login without
    // retyping.
    override fun initData() {
        logoView.setImageResource(GlobalConfig.AppLogoID)
        nameView.text = GlobalConfig.AppName
        userTextView.setText(LoginSharedPreference.loginMobile)
        passwordEditText.setText(LoginSharedPreference.loginPassword)
    }

    override fun initPresenter(): LoginContract.LoginPresenter? {
        return LoginContract.LoginPresenter(this)
    }

    override fun initViews() {
        // A Type extra of 1, as passed to newInstance, opens registration at once. Any other
        // value, or no extra (default 0), shows only the login form.
        if (intent.getIntExtra("Type", 0) == 1) {
            LoginHelper.instances.register(this@LoginActivity)
        }
        registerButton.setOnClickListener { LoginHelper.instances.register(this@LoginActivity) }
        forgotPasswordButton.setOnClickListener { LoginHelper.instances.findPassword(this@LoginActivity) }
        loginButton.setOnClickListener { exoLogin() }
        // The ACTION_DOWN check gives one submit per Enter press, because the matching key-up is
        // ignored. Returning false leaves every key event unconsumed, so the field still handles
        // it.
        passwordEditText.setOnKeyListener(View.OnKeyListener { view, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                exoLogin()
            }
            false
        })
        closeView.setOnClickListener{finish()}
    }

    // Checks run in order, and the first failure shows its message and stops. For example, an
    // empty phone gives only the no-phone message, even when the password is also empty. Both
    // values are trimmed first, so an input of only spaces counts as empty.
    private fun exoLogin() {
        val phone = userTextView.text.toString().trim()
        val password = passwordEditText.text.toString().trim()

        if (TextUtils.isEmpty(phone)) {
            showMsg(getString(R.string.login_error_no_phone))
            return
        }
        if (!MatchUtils.isMoble(phone)) {
            showMsg(getString(R.string.login_error_format_phone))
            return
        }
        if (TextUtils.isEmpty(password)) {
            showMsg(getString(R.string.login_error_no_password))
            return
        }
        InputManagerUtils.closeKeybord(passwordEditText, this)
        showLoading(getString(R.string.login_loading))
        // Nothing is sent when mPresenter is null.
        mPresenter?.login(phone, password)
    }

    // Closes the screen after showing msg, whatever the message says.
    override fun callBackLogin(msg: String) {
        showMsg(msg)
        hideLoading()
        finish()
    }
    /**
     * 提示登录画面
     */
    private fun showHBDilog() {
        val dilogView = View.inflate(this, R.layout.dialog_login_layout2, null)
        val caiButton = dilogView.findViewById<View>(R.id.caiButton) as ImageView
        val sendButton = dilogView.findViewById<View>(R.id.makeButton) as TextView
        caiButton.setOnClickListener { }
        // makeButton finishes the whole activity, not just the dialog.
        sendButton.setOnClickListener { finish() }
        CustomerDialogHelper.showDialog(this, dilogView, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result with no Intent is ignored, whatever the request or result code.
        if (data == null) {
            return
        }
        // Only an OK result from the registration request refills the fields. The returned mobile
        // and password then pass through the same checks in exoLogin as typed input.
        if (requestCode == RegisterActivity.REGISTER_CODE && resultCode == Activity.RESULT_OK) {
            userTextView.setText(data.getStringExtra("MOBILE"))
            passwordEditText.setText(data.getStringExtra("PASSWORD"))
            mType = data.getIntExtra("TYPE", 0)
            exoLogin()
            return
        }
    }

    companion object {
        /**
         * Starts this screen with the given Type. Pass 1 to open registration first.
         */
        fun newInstance(context: Context, type: Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }
}
