/*
 * Collects free-text feedback and hands it to FeedBackPresenter. The presenter reports success
 * through submitSucdess, which closes the keyboard, shows the returned message and clears the
 * input. A link opens CustomerActivity for direct contact, and initData is empty because the
 * screen loads nothing.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.FeedBackContract
import com.jalvinor.ui.R
import com.jalvinor.utils.app.InputManagerUtils

//反馈页面
class FeedBackActivity : BaseActivity<FeedBackContract.FeedBackPresenter>(), FeedBackContract.FeedBackView {

    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, FeedBackActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_feed_back
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        findViewById<TextView>(R.id.customerView).setOnClickListener {
            CustomerActivity.newInstance(this)
        }

        findViewById<Button>(R.id.submitButton).setOnClickListener {
            submitFeedBack()
        }

    }


    /**
     * The input is trimmed first, so whitespace-only text counts as empty. For example, "   "
     * becomes "", shows a message and returns before the presenter is called.
     */
    private fun submitFeedBack() {
        var content = findViewById<EditText>(R.id.inputTextView).text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            showMsg("意见内容不能为空,请先填写反馈内容!")
            return
        }
        // If mPresenter is null, the safe call skips the submit and nothing is shown.
        mPresenter?.feedBack(content)
    }

    override fun initPresenter(): FeedBackContract.FeedBackPresenter {
        return FeedBackContract.FeedBackPresenter(this)
    }

    override fun initData() {

    }

    /**
     * The hint is set again after the text is cleared, so the empty field shows the feedback
     * prompt.
     */
    override fun submitSucdess(msg: String) {
        InputManagerUtils.closeKeybord(findViewById<EditText>(R.id.inputTextView), this)
        showMsg(msg)
        findViewById<EditText>(R.id.inputTextView).setText("")
        findViewById<EditText>(R.id.inputTextView).hint = getString(R.string.feedback_hint)
    }
}
