/*
 * Runs one screen in two modes, chosen by the "TYPE" extra: registering a new account or resetting
 * a password. initData sets up the title, the invite-code and image-code fields and, in register
 * mode only, a clipboard read on a background coroutine. getCode asks the presenter for an SMS
 * code, and the presenter reports the countdown through updataMobileCodeStatus and endMobileCode.
 * exoRegister validates the form and hands it to doRegister, which calls the presenter. On success
 * the presenter calls callBackfinish, which saves the password and returns phone, password and
 * mode to the caller through setResult.
 */
package com.jalvinor.login.ui.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.contract.RegisterContract
import com.jalvinor.login.ui.R
import com.jalvinor.utils.app.InputManagerUtils
import com.jalvinor.utils.app.MatchUtils
import com.jalvinor.utils.image.ImageCodeUtil
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_register.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RegisterActivity : BaseActivity<RegisterContract.RegisterPresenter>(), RegisterContract.RegisterView {
    companion object {
        var REGISTER_CODE = 1111
        var REGISTER_TYPE = 1
        var PASSWORD_TYPE = 2
        /**
         * Starts the screen for a result with REGISTER_CODE, so the caller can match it in
         * onActivityResult; initData reads the type back and falls back to REGISTER_TYPE when the
         * extra is missing.
         */
        fun newInstance(act: AppCompatActivity, type: Int) {
            val intent = Intent(act, RegisterActivity::class.java)
            intent.putExtra("TYPE",type)
            act.startActivityForResult(intent, REGISTER_CODE)
        }
    }

    /**
     * Set only by getClipContent, and stays 0 when the clipboard holds no positive number after
     * the marker.
     */
    var clipInviteCode :Long = 0
    /**
     * Decided in initData; while false, checkImageCode always passes.
     */
    private var needCheck :Boolean = false
    private var mType :Int = REGISTER_TYPE

    /**
     * Sent to the presenter on registration; filled by getCopy or, in exoRegister, from the invite
     * field.
     */
    var inviteCode :String = ""

    override fun initContentView(): Int {
        return R.layout.activity_register
    }

    override fun initViews() {
        codeView.setOnClickListener {
            getCode()
        }
        registerButton.setOnClickListener {
            exoRegister()
        }
        backView.setOnClickListener { onBackPressed() }
        // Returning false lets the key event carry on to the field's normal handling; only the
        // key-down Enter submits, so one press submits once.
        passwordEditText.setOnKeyListener { _, keyCode, event ->
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                exoRegister()
            }
            false
        }
        loginButton.setOnClickListener { finish() }
    }

    override fun initPresenter(): RegisterContract.RegisterPresenter? {
        return RegisterContract.RegisterPresenter(this)
    }

    /**
     * Presenter's success callback; it needs phone and password already assigned by exoRegister,
     * since reading an unassigned lateinit throws. The password is saved on an IO thread while the
     * result is returned at once.
     */
    override fun callBackfinish() {
        Observable.just("").subscribeOn(Schedulers.io())
            .subscribe {
                LoginSharedPreference.loginPassword = password
            }

        hideLoading()
        var intent = Intent()
        intent.putExtra("MOBILE", phone)
        intent.putExtra("PASSWORD", password)
        intent.putExtra("TYPE", mType)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun callBackImageCode() {

    }


    /**
     * Assigned in getCode (phone only) and exoRegister, just before the presenter is called.
     */
    private lateinit var phone: String
    private lateinit var password: String

    override fun initData() {
        mType = intent.getIntExtra("TYPE", REGISTER_TYPE)
        if (mType == REGISTER_TYPE) {
            titleView.setText(getString(R.string.login_register))
            registerButton.setText(getString(R.string.register_now))
            // Both modes start with the invite field hidden; in register mode getClipContent may
            // show it again.
            masterLayout.setVisibility(View.GONE)
            // Waits 300 ms off the main thread, then reads the clipboard; getClipContent posts
            // every view change back with runOnUiThread.
            GlobalScope.launch(Dispatchers.IO) {
                delay(300)
                getClipContent()
            }
        } else if (mType == PASSWORD_TYPE) {
            mobileEditText.setText(LoginSharedPreference.loginMobile)
            titleView.setText(getString(R.string.login_password))
            registerButton.setText(getString(R.string.login_password))
            masterLayout.setVisibility(View.GONE)
        }
        // Each click draws a new image, which replaces the code that checkImageCode compares
        // against.
        imageCodeView.setImageBitmap(ImageCodeUtil.getInstance().createBitmap())
        imageCodeView.setOnClickListener {
            imageCodeView.setImageBitmap(ImageCodeUtil.getInstance().createBitmap())
        }
        // Password reset never asks for the image code; registration asks only when
        // GlobalConfig.imagecode_type is not 0.
        if (mType == PASSWORD_TYPE) {
            imageCodeLayout.setVisibility(View.GONE)
            needCheck = false
        } else {
            if (GlobalConfig.imagecode_type == 0) {
                imageCodeLayout.setVisibility(View.GONE)
                needCheck = false
            } else {
                imageCodeLayout.setVisibility(View.VISIBLE)
                needCheck = true
            }
        }
    }

    /**
     * Compares trimmed input with the stored code, ignoring case: typing "aB3d " against a stored
     * "Ab3D" matches.
     */
    private fun checkImageCode(): Boolean {
        var codeMatches = true
        if (needCheck) {
            var code = imageCodeEditText.text.toString().trim().toLowerCase()
            var codeCache = ImageCodeUtil.getInstance().getCode().toLowerCase()
            codeMatches = code.equals(codeCache)

        }
        return codeMatches;
    }

    /**
     * Looks only at the first clipboard item, and only text containing the literal "$pid$" is
     * parsed, by splitting on that marker and reading the second piece as a Long. "xyz$pid$12345"
     * gives 12345: the number is filled into the invite field and the field is hidden. "abc$pid$"
     * gives an empty piece, so 0, and the field is shown. Any other clipboard state also shows the
     * field.
     */
    fun getClipContent() {
        var cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (cmb != null ){
            if(cmb.hasPrimaryClip() && cmb.getPrimaryClip().getItemCount() > 0){
                var addedText = cmb.getPrimaryClip().getItemAt(0).getText().toString()
                if(!TextUtils.isEmpty(addedText)){
                    if (addedText.contains("\$pid\$")) {
                        val parts = addedText.split("\$pid\$")
                        if (parts != null && parts.isNotEmpty() && parts.size > 1) {
                            clipInviteCode = parts[1].toLongOrNull() ?: 0
                        }
                        if(clipInviteCode>0){
                            // The number goes only into masterEditText, not inviteCode;
                            // exoRegister picks it up from the field later.
                            runOnUiThread { masterEditText.setText("" + clipInviteCode)
                                masterLayout.setVisibility(View.GONE) }
                        }else{
                            runOnUiThread { masterLayout.setVisibility(View.VISIBLE) }
                        }
                        Log.e("注册邀请码：结果为：", "" + clipInviteCode)
                    }else{
                        runOnUiThread { masterLayout.setVisibility(View.VISIBLE) }
                    }
                }else{
                    runOnUiThread { masterLayout.setVisibility(View.VISIBLE) }
                }

            }else{

                runOnUiThread { masterLayout.setVisibility(View.VISIBLE) }
            }

        }
    }
    /**
     * Like getClipContent, but it keeps the raw text after the first marker as inviteCode and puts
     * the whole clipboard text in the field. It touches views directly, so it must run on the main
     * thread. Any exception shows the invite field.
     */
    fun getCopy(context: Context) {
        try {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = cm.primaryClip
            if (clipData != null && clipData.getItemCount() > 0){
                var item = clipData.getItemAt(0)
                var content = item.text.toString()
                if (content.contains("\$pid\$")) {
                    val parts = content.split("\$pid\$")
                    if (parts != null && parts.isNotEmpty() && parts.size > 1) {
                        inviteCode = parts[1]
                        masterLayout.setVisibility(View.GONE)
                    }
                    masterEditText.setText(content)
                    LogUtlis.e("粘贴板内容：" + content)
                }

            }
        } catch (e: Exception) {
            LogUtlis.e("粘贴板异常：" + e)
            masterLayout.setVisibility(View.VISIBLE)
        }

    }
    /**
     * 获取验证码
     */
    private fun getCode() {
        // The image code is checked before the phone number.
        if (!checkImageCode()) {
            showMsg("图片验证码错误")
            return
        }
        // This trim drops every character up to and including space, control characters too.
        phone = mobileEditText.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            showMsg(getString(R.string.login_error_no_phone))
            return
        }
        if (!MatchUtils.isMoble(phone)) {
            showMsg(getString(R.string.login_error_format_phone))
            return
        }
        // The presenter drives the countdown through updataMobileCodeStatus and endMobileCode.
        mPresenter?.requestMobileCode(phone, mType)
    }

    /**
     * 注册登录
     */
    private fun exoRegister() {
        // Checks run in order: phone present and valid, code present and exactly 6 characters,
        // password present, then image code. The first failure shows a message and stops.
        phone = mobileEditText.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            showMsg(getString(R.string.login_error_no_phone))
            return
        }
        if (!MatchUtils.isMoble(phone)) {
            showMsg(getString(R.string.login_error_format_phone))
            return
        }
        var code = codeEditText.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            showMsg(getString(R.string.code_empty))
            return
        }
        if (code.length != 6) {
            showMsg(getString(R.string.code_format_error))
            return
        }
        password = passwordEditText.text.toString().trim()
        if (TextUtils.isEmpty(password)) {
            showMsg(getString(R.string.login_error_no_password))
            return
        }
        if (!checkImageCode()) {
            showMsg("图片验证码错误")
            return
        }
        // Password reset skips the invite-code step entirely.
        if (mType == PASSWORD_TYPE) {
            doRegister(code)
            return
        }
        // With no invite code from either source, a confirm dialog asks before registering. Cancel
        // leaves the user on the screen with nothing sent.
        if (TextUtils.isEmpty(inviteCode)) {
            inviteCode = masterEditText.text.toString().trim()
            if (TextUtils.isEmpty(inviteCode)) {
                DialogHelper.showDialog(
                    this, "",
                    "您还没有填写师傅邀请码，是否确认注册",
                    "立即注册",
                    "取消",
                    false,
                    object : DialogCallBack {
                        override fun onNext() {
                            doRegister(code)
                        }

                        override fun cancle() {

                        }
                    })
            }else{
                doRegister(code)
            }

        }else{
            doRegister(code)
        }
    }
    /**
     * Hides the keyboard, shows a loading text for the current mode and calls the matching
     * presenter method; any mode other than the two known ones does nothing. The loading view is
     * hidden again in callBackfinish.
     */
    fun doRegister(code:String){
        InputManagerUtils.closeKeybord(passwordEditText, this)
        if (mType == REGISTER_TYPE) {
            showLoading(getString(R.string.register_loading))
            mPresenter?.doRegister(phone, code, password, inviteCode)
        } else if (mType == PASSWORD_TYPE) {

            showLoading(getString(R.string.find_password_loading))
            mPresenter?.resetPassword(
                phone,
                code,
                password
            )
        }

    }

    /**
     * Disabling the button stops another code request while the countdown runs.
     */
    override fun updataMobileCodeStatus(time: Long) {
        codeView.setText("剩余" + time + " S")
        codeView.setEnabled(false)
    }

    /**
     * Restores the original label and re-enables requests once the countdown ends.
     */
    override fun endMobileCode() {
        codeView.setText(getString(R.string.register_code))
        codeView.setEnabled(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter's countdown so it does not keep updating this destroyed screen.
        mPresenter?.closeTimer()
    }
}
