/*
 * Shows a blocking notice whose text and contact number come from the "title_msg" extra, and lets
 * the user either open that contact through QQUtils or leave the app.
 */
package com.jalvinor.ui.ui

import android.text.TextUtils
import android.widget.TextView

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.utils.app.ActivityUtils
import com.jalvinor.utils.wc.QQUtils

class SealTitleActivity : BaseActivity<Nothing>() {

    private var qqKey = "123456789"

    override fun initPresenter(): Nothing? = null

    override fun initContentView() = R.layout.activity_seal_title

    override fun initViews() {
        try {
            // "title@@qq": an empty title falls back to the default ban notice
            val msgtitle = intent.getStringExtra("title_msg")
            val parts = msgtitle.split("@@")
            findViewById<TextView>(R.id.titleView).text = if (TextUtils.isEmpty(parts[0])) {
                "您的账号（ID${UserHelper.instances.mUserID}）被系统判定违规被禁封，如有异议可联系此客服申诉"
            } else {
                parts[0]
            }
            // With no "@@" in the extra, parts has one element and this index throws, so the title
            // is already set but the contact button never gets its listener.
            qqKey = parts[1] //qq号码
            findViewById<TextView>(R.id.positiveView).setOnClickListener {
                QQUtils.jionQQorQQGroup(qqKey, 0, this)
            }
        } catch (e: Exception) {
            //不做任何处理
        }
        findViewById<TextView>(R.id.cancleView).setOnClickListener {
            ActivityUtils.exit()
        }
    }

    override fun initData() {
    }

    /**
     * Overridden without calling super, so Back goes through ActivityUtils.exit() like the cancel
     * button rather than only finishing this screen.
     */
    override fun onBackPressed() {
        ActivityUtils.exit()
    }
}
