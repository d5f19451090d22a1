/*
 * Runs the article share flow: shareArticle fetches a share config that sets mShareType and
 * decides whether the copy row is shown, then showShareDialog offers WeChat friend, moments and
 * copy targets. Each tap passes a login check before requestShare records the share and receives
 * share data. exShare and executShare then either copy text and open WeChat (type 3) or build a
 * ShareBean, and initShareQunTail loads a plugin list into SharePluginConfig's global fields
 * before ShareHelper opens the share. The order matters: the config fields are filled before
 * openShare runs, and mShareType and contentType persist on the singleton between shares.
 */
package com.jalvinor.ui.helper

import android.annotation.SuppressLint
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.helper.WCHelper
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.ShareModle
import com.jalvinor.presenter.modle.ShareOpenModle
import com.jalvinor.share.ShareHelper
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.share.modle.WCShareBean
import com.jalvinor.ui.R
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

//文章分享
class ArticleShareHelper private constructor() {
    /**
     * Overwritten with share_type on each successful config fetch and copied into every ShareBean
     * built by executShare; a failed fetch keeps the previous value, which starts at 2.
     */
    private var mShareType: Int = 2

    /**
     * Read only by the dialog click handlers to pick analytics events: 1 sends type_23 or type_22,
     * any other value sends type_21 or type_20.
     */
    var contentType: Int = 1

    companion object {
        /**
         * Created once, lazily and under a lock, so mShareType and contentType set for one share
         * are still there for the next.
         */
        val instance: ArticleShareHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ArticleShareHelper() }
    }


    // 查询分享配置，决定是否显示复制入口
    fun shareArticle(articleid: Int, context: Context) {
        // Both outcomes open the dialog, but only data == 1 shows the copy row.
        ApiManager.share_record_button().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShareOpenModle>() {
                    override fun onSuccess(data: ShareOpenModle) {
                        LogUtlis.d("VersionData :" + data.data)
                        mShareType = data.share_type
                        if (data.data == 1) {
                            showShareDialog(context, articleid, true)
                        } else {
                            showShareDialog(context, articleid, false)
                        }
                    }

                    // On error mShareType is not updated, so the next bean uses the last stored
                    // value.
                    override fun onError(errorType: Int, msg: String?) {
                        showShareDialog(context, articleid, false)
                    }

                })
    }

    //分享弹窗
    @SuppressLint("SetTextI18n")
    fun showShareDialog(context: Context, articleid: Int, open: Boolean) {
        // Any exception thrown while inflating or wiring the views is logged, and the dialog is
        // not shown.
        try {
            val dialog = BottomSheetDialog(context)
            val view = View.inflate(context, R.layout.dialog_share_layout, null)
            val mShareMsgView = view.findViewById<TextView>(R.id.shareMsgView)
            mShareMsgView.text = "+ ${GlobalConfig.articlePrice} 元/位"
            dialog.setContentView(view)
            val cancleView = view.findViewById<TextView>(R.id.cancleView)
            cancleView.setOnClickListener(CancelClickListener(dialog))
            // This only changes visibility; the click listener below is attached whether or not
            // open is true.
            if (open) {
                val copyView = view.findViewById<LinearLayout>(R.id.copyLayout)
                copyView.visibility = View.VISIBLE
            }
            val copyView = view.findViewById<LinearLayout>(R.id.copyLayout)
            copyView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Type codes passed on: 1 WeChat friend, 2 moments, 3 copy. Type 4 is handled
                    // by exShare and executeShare but is never sent from this dialog.
                    checkLoginShare(context, 3, articleid)
                    dialog.cancel()

                }

            })
            //朋友圈
            val friendLayout = view.findViewById<LinearLayout>(R.id.friendLayout)
            friendLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (contentType != 1) {
                        MobclickAgent.onEvent(context, MobclickAgentHelper.type_21.toString())
                    } else {
                        MobclickAgent.onEvent(context, MobclickAgentHelper.type_23.toString())//分享视频朋友圈
                    }
                    checkLoginShare(context, 2, articleid)
                    dialog.cancel()

                }

            })
            //微信
            val wcLayout = view.findViewById<LinearLayout>(R.id.wcLayout)
            wcLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (contentType != 1) {
                        MobclickAgent.onEvent(context, MobclickAgentHelper.type_20.toString())//分享文章
                    } else {
                        MobclickAgent.onEvent(context, MobclickAgentHelper.type_22.toString())//分享视频微信好友
                    }
                    checkLoginShare(context, 1, articleid)
                    dialog.cancel()
                }
            })
            //分享说明
            val shareExplainView = view.findViewById<TextView>(R.id.shareExplainView)
            shareExplainView.setOnClickListener(ExplainClickListener(context))
            dialog.show()
        } catch (e: Exception) {
            LogUtlis.e(e)
        }
    }

    /**
     * The share is sent only from loginSuccess; if the login is cancelled, the tap is dropped
     * without feedback.
     */
    private fun checkLoginShare(context: Context, type: Int, articleid: Int) {
        LoginHelper.instances.isLogin(context, object : LoginCallBack {
            override fun loginSuccess() {
                requestShare(context, type, articleid)
            }

            override fun loginCancle() {

            }

        })

    }


    //请求分享
    fun requestShare(context: Context, type: Int, articleid: Int) {
        ApiManager.shareRecord(articleid, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShareModle>() {
                    // Every error, whatever its errorType, is treated as WeChat not being bound
                    // and shows the bind prompt.
                    override fun onError(errorType: Int, msg: String?) {
                        //未绑定微信
                        showBindWechatDialog(context)
                    }

                    // share_data may be null; exShare handles that case with a toast.
                    override fun onSuccess(shareData: ShareModle) {
                        exShare(context, shareData.share_data, type)
                    }

                })
    }

    private fun showBindWechatDialog(context: Context) {
        DialogHelper.showDialog(context, "", "分享文章赚钱之前，请您先绑定微信", "确定", "取消", true, ClearCacheDialogCallBack())
    }


    /**
     * When bean.app is null, the SharePluginConfig app fields keep the values they already had.
     */
    private fun exShare(context: Context, bean: ShareModle.ShareDataBean?, type: Int) {
        if (bean == null) {
            Toast.makeText(context, "暂未获取到分享数据，请重新请求分享！", Toast.LENGTH_SHORT).show()
            return
        }
        if (bean.app != null) {
            SharePluginConfig.appPackageName = bean.app!!.shareAppKey
            SharePluginConfig.appClassName = bean.app!!.shareAppPackAge
        }
        // Types 2 and 4 (moments) share friend_url and every other type shares url; for example,
        // type 1 uses url.
        executShare(context,
                bean.title,
                bean.content_describe,
                bean.share_picture,
                if (type == 2 || type == 4) bean.friend_url else bean.url,
                bean.sort, type)
    }

    /**
     * 微信
     */
    fun executShare(context: Context, shareTilte: String?, shareDescribe: String?,
                    shareLogo: String?, shareLink: String?, shareSort: String, type: Int) {
        // Type 3 skips the ShareBean and plugin lookup and copies the title and link, joined by a
        // newline. The context must be an AppCompatActivity, or the cast throws inside the
        // observer callback.
        if (type == 3) {
            WCHelper.copyAnnOpenWechat("微信号", shareTilte + "\n" + shareLink, context as AppCompatActivity)
            return
        }
        val bean = ShareBean()
        bean.shareLogo = shareLogo
        bean.shareTitle = shareTilte
        bean.shareDescribe = shareDescribe
        bean.shareSort = shareSort
        // Stays 1 for every type except 4, which sets it to 2 below.
        bean.shareFriendType = 1
        bean.shareLink = shareLink
        bean.shareType = mShareType
        // Type 3 has already returned; any other type not listed leaves platform unset.
        when (type) {
            1 -> {//微信
                bean.platform = "wechat_friend"
            }
            2 -> {//朋友圈
                bean.platform = "wechat_moments"
            }
            4 -> {
                bean.platform = "wechat_moments"
                bean.shareFriendType = 2
            }
        }
        // The bean is complete here but is opened only after the plugin list request succeeds.
        initShareQunTail(context, type, bean)
    }

    /**
     * 初始化小尾巴
     */
    fun initShareQunTail(context: Context, type: Int, shareBean: ShareBean) {
        // Type 1 uses the little_tail_qun endpoint and the *_qun config fields; every other type
        // uses little_tail and the plain fields. Otherwise the two branches are identical.
        if (type == 1) {//分享到群 则走群的接口
            ApiManager.little_tail_qun().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ShareLogoModle>() {
                        override fun onSuccess(data: ShareLogoModle) {
                            val list = data.list
                            // A null or empty list does nothing: no toast is shown and the share
                            // never opens.
                            if (list != null && !list.isEmpty()) {
                                // Reset first so that plugin results from an earlier share do not
                                // carry over.
                                SharePluginConfig.wcShareBean_qun = null
                                SharePluginConfig.downloadUrl_qun = ""
                                for (bean in list) {
                                    // A null shareAppKey throws an NPE inside onSuccess. For
                                    // entries that fail isPageAvilible, only the first one with a
                                    // non-empty downloadUrl sets the name and URL. Example: A
                                    // fails, B fails, C passes gives downloadUrl_qun from A and
                                    // wcShareBean_qun from C.
                                    if (!SharePluginConfig.isPageAvilible(context, (bean.shareAppKey
                                                    ?: throw NullPointerException()))) {
                                        LogUtlis.e("qun添加失败 " + bean.appName)
                                        if (TextUtils.isEmpty(SharePluginConfig.downloadUrl_qun)) {
                                            SharePluginConfig.shareName_qun = bean.appName
                                            SharePluginConfig.downloadUrl_qun = bean.downloadUrl
                                        }
                                        continue
                                    }
                                    // Only the first passing entry becomes wcShareBean_qun; later
                                    // passing entries are just logged.
                                    if (SharePluginConfig.wcShareBean_qun == null) {
                                        SharePluginConfig.wcShareBean_qun = WCShareBean((bean.shareAppKey
                                                ?: throw NullPointerException()), (bean.shareAppPackAge
                                                ?: throw NullPointerException()))
                                    }
                                    LogUtlis.e("qun添加成功 " + bean.appName)
                                }
                                // Called even if no entry passed, in which case wcShareBean_qun
                                // stays null and only the download fields are set.
                                ShareHelper.instance.openShare(context, shareBean)
                            }
                        }

                        // On failure the share is abandoned, and the user must tap share again.
                        override fun onError(errorType: Int, msg: String?) {
                            Toast.makeText(context, "获取分享插件失败,请重新分享获取", Toast.LENGTH_LONG).show()

                        }

                    })

        } else {
            // Same logic as the group branch, but it uses the little_tail endpoint and writes
            // wcShareBean, downloadUrl and shareName.
            ApiManager.little_tail().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ShareLogoModle>() {
                        override fun onSuccess(data: ShareLogoModle) {
                            val list = data.list
                            if (list != null && !list.isEmpty()) {
                                SharePluginConfig.wcShareBean = null
                                SharePluginConfig.downloadUrl = ""
                                for (bean in list) {
                                    if (!SharePluginConfig.isPageAvilible(context, (bean.shareAppKey
                                                    ?: throw NullPointerException()))) {
                                        LogUtlis.e("添加失败 " + bean.appName)
                                        if (TextUtils.isEmpty(SharePluginConfig.downloadUrl)) {
                                            SharePluginConfig.shareName = bean.appName
                                            SharePluginConfig.downloadUrl = bean.downloadUrl
                                        }
                                        continue
                                    }
                                    if (SharePluginConfig.wcShareBean == null) {
                                        SharePluginConfig.wcShareBean = WCShareBean((bean.shareAppKey
                                                ?: throw NullPointerException()), (bean.shareAppPackAge
                                                ?: throw NullPointerException()))
                                    }
                                    LogUtlis.e("添加成功 " + bean.appName)

                                }
                                // As in the group branch, this runs even when every entry failed
                                // and wcShareBean stayed null.
                                ShareHelper.instance.openShare(context, shareBean)
                            }

                        }

                        override fun onError(errorType: Int, msg: String?) {
                            Toast.makeText(context, "获取分享插件失败,请重新分享获取", Toast.LENGTH_LONG).show()
                        }

                    })
        }


    }


}
