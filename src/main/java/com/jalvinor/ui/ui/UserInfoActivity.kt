/*
 * Shows the user's profile and lets them bind a master ID and a WeChat account. initData asks the
 * presenter for the profile and the WeChat bind status. showData fills the avatar, ID, gender,
 * address, phone and master rows, and callBackBindWc sets the WeChat row and what tapping it does.
 * The master row's text decides whether a tap opens TeacherActivity. onActivityResult writes the
 * newly bound ID into that same view, so later taps show the already-bound message instead.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.constract.UserContract
import com.jalvinor.presenter.constract.UserContract.UserPresenter
import com.jalvinor.presenter.modle.UserInfoModile
import com.jalvinor.ui.R

class UserInfoActivity : BaseActivity<UserPresenter>(), UserContract.UserView {

    override fun initContentView(): Int {
        return R.layout.activity_user_info
    }

    override fun initViews() {
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        findViewById<LinearLayout>(R.id.techerLayout).setOnClickListener {
            MobclickAgent.onEvent(this, MobclickAgentHelper.type_19.toString())
             var techer =findViewById<TextView>(R.id.techerView).text
            // Only the unbound placeholder "未绑定" opens the binding screen; any shown ID counts
            // as an existing master.
            if(techer.toString() == "未绑定"){
                TeacherActivity.newInstance(this)
            }else{
                showMsg("您的账号已有师傅ID,不能重复拜师")
            }

        }
    }

    override fun initPresenter(): UserPresenter? {
        return UserPresenter(this)
    }

    override fun initData() {
        mPresenter?.getUserInfo()
        mPresenter?.getBindWC()

    }

    override fun showData(bean: UserInfoModile.DataBean?) {
        bean ?: return
        GlideUtils.loadCircleImage(this, bean.head_avatar, findViewById<ImageView>(R.id.headerImageView))
        findViewById<TextView>(R.id.userIdView).setText(bean.user_id.toString())
        // A gender of 1 shows male, and every other value shows female.
        findViewById<TextView>(R.id.sexView).setText(if (bean.gender == 1) "男" else "女")
        var address="暂未获取到位置信息"
        // Only city_name is checked. When it is present, province and city are joined with "~",
        // for example "Guangdong~Shenzhen".
        if(TextUtils.isEmpty( bean.city_name))
            address="暂未获取到位置信息"
        else
            address=bean.province_name+"~"+ bean.city_name
        findViewById<TextView>(R.id.addressView).setText(address)
        var phone="未绑定"
        // A null or empty mobile shows the unbound placeholder, the same text the master row uses.
        if(TextUtils.isEmpty(  bean.mobile))
            phone=  "未绑定"
        else
            phone= bean.mobile

        findViewById<TextView>(R.id.phoneView).setText(phone)
        var masterId="未绑定"
        // A first_user_id of 0 means no ID is bound and shows the placeholder instead, which the
        // check above reads as unbound.
        if(bean.first_user_id==0)
             masterId="未绑定"
        else
            masterId=bean.first_user_id.toString()
        findViewById<TextView>(R.id.techerView).setText(masterId)

    }

    /**
     * Each call replaces the row's listener with one that holds this bindStatus. Tapping therefore
     * follows the most recent status reported here, not the live binding state.
     */
    override fun callBackBindWc(bindStatus: Boolean) {
        findViewById<TextView>(R.id.wcBindView).setText(if (bindStatus) "已绑定" else "未绑定")
        findViewById<LinearLayout>(R.id.wcBindLayout).setOnClickListener(CallBackBindWcListener(bindStatus))
    }

    override fun gotoBindWC(msg: String, url: String, content: String) {
        if (TextUtils.isEmpty(url))
            return
    }


    /**
     *  接收绑定师傅ID成功后返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Backing out of TeacherActivity without setResult gives null data, so nothing changes.
        // Request code 1 matches the code TeacherActivity.newInstance uses.
        data ?: return
        if (requestCode == 1&&resultCode==Activity.RESULT_OK) {
            findViewById<TextView>(R.id.techerView).setText(data.getStringExtra("MODIFYMSG"))
        }

    }

    /**
     * Sends the WeChat auth request; the reply reaches wxapi.WXEntryActivity, which binds the account.
     */
    private fun wxAuth() {
        com.jalvinor.login.ui.LoginHelper.instances.wxLogin()
    }

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, UserInfoActivity::class.java))
        }
    }

   /**
    * An inner class, so it can call the activity's showMsg and wxAuth. isBind is fixed when the
    * listener is created. It logs an analytics event on every tap, then either reports that WeChat
    * is already bound or starts the auth request.
    */
   inner class CallBackBindWcListener(var isBind: Boolean) : View.OnClickListener {
        override fun onClick(view: View?) {
            MobclickAgent.onEvent(this@UserInfoActivity, MobclickAgentHelper.type_18.toString())
            if (isBind)
                showMsg("已绑定微信号")
            else
                wxAuth()
        }
    }


}
