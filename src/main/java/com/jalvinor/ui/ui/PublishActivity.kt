/*
 * A screen where the user pastes a link, picks a content type and submits both to the presenter.
 * At startup initData asks the presenter for explanatory content, which comes back through
 * showExplain and is shown as HTML. The submit path reads the trimmed input, rejects an empty
 * value and sends it with articleType, which the radio group keeps up to date. The presenter's
 * reply arrives in showaddBack, which offers to open ContributeActivity or to clear the input for
 * another link.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.presenter.constract.PublishContract
import com.jalvinor.ui.R
import com.jalvinor.ui.web.UploadWebActivity
import com.jalvinor.utils.app.InputManagerUtils
import com.jalvinor.utils.log.LogUtlis

class PublishActivity:BaseActivity<PublishContract.PublishPresenter>(),PublishContract.PublishView {

    companion object {

        /**
         * Starts this screen without extras, so its state comes only from the presenter and user
         * input.
         */
        fun newInstance(context: Context){
            context.startActivity(Intent(context,PublishActivity::class.java))
        }
    }

    override fun initContentView(): Int {
       return R.layout.activity_publish
    }
    /**
     * Content type sent with each submission: 1 for articleButton, 2 for vedioButton. It stays 1
     * until the radio group changes, and any other checked id keeps the last value.
     */
    private var articleType=1
    override fun initViews() {

        initToorBar(findViewById<Toolbar>(R.id.toolbar))

        var hint=getString(R.string.publish_hint)

        // The hint text carries a placeholder that is swapped for the configured app name
        hint=hint.replace("【达中APP】",GlobalConfig.AppName)
        findViewById<EditText>(R.id.inputTextView).hint=hint

        findViewById<Button>(R.id.submitButton).setOnClickListener{
            submitPublish()
        }

        findViewById<RadioGroup>(R.id.articleTypeRadioGroup).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if(checkedId==R.id.articleButton){
                    articleType=1
                }
                else if(checkedId==R.id.vedioButton){
                    articleType=2
                }
                LogUtlis.d("选中的文章类型： "+articleType)
            }
        })


        // Opens the fixed search page in UploadWebActivity.
        findViewById<Button>(R.id.searchView).setOnClickListener {
            UploadWebActivity.newInstance(this,"https://weixin.sogou.com/")
        }

    }

    private fun submitPublish(){
        // Trimmed, so whitespace-only input such as "  " becomes "" and is rejected below.
        val url=findViewById<EditText>(R.id.inputTextView).text.toString().trim()
        if(TextUtils.isEmpty(url)){
            showMsg("链接不能为空,请先输入链接!")
            return
        }
        // With no presenter, the submission is dropped without a message.
        mPresenter?.contribute_add(url,articleType)
    }


    override fun showaddBack(msg: String?) {
        // Closes the keyboard before the result dialog appears.
        InputManagerUtils.closeKeybord(findViewById<EditText>(R.id.inputTextView),this)
        DialogHelper.showDialog(this,"",msg,"查看导入文章","继续导入",false,object :DialogCallBack{
            override fun cancle() {
                // Clears the input and restores the same hint that initViews sets, so another link
                // can be entered.
                findViewById<EditText>(R.id.inputTextView).setText("")
                var hint=getString(R.string.publish_hint)
                hint=hint.replace("【达中APP】",GlobalConfig.AppName)
                findViewById<EditText>(R.id.inputTextView).hint=hint
            }

            override fun onNext() {
                ContributeActivity.newInstance(this@PublishActivity)
            }
        })
    }

    override fun initPresenter(): PublishContract.PublishPresenter {
        return PublishContract.PublishPresenter(this)
    }

    override fun initData() {
        // Its result arrives through showExplain.
        mPresenter?.contribute()
    }


    override fun showExplain(msg: String?) {
        // The content is loaded with no base URL, so relative links inside it cannot be resolved
        // against any origin.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, msg, "text/html", "utf-8", null)
    }

}
