/*
 * Compares the server's version number with the installed one and, when the server's is higher,
 * shows an update dialog whose result goes back through VersionCallback. Types 0 and 1 open the
 * URL in a browser. Types 3 and 4 download the APK with RxDownload, show progress, install it and
 * finish the activity. Types 0 and 3 may be cancelled; other types exit the app on cancel. The
 * state is shared in this singleton: the context, the download subscription, the progress view and
 * hasData, which an 8-second timer reads.
 */
package com.jalvinor.version

import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.utils.app.VersionUtils
import com.jalvinor.utils.browser.BrowserUtils
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.net.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import zlc.season.rxdownload3.RxDownload
import zlc.season.rxdownload3.core.Failed
import zlc.season.rxdownload3.core.Status
import zlc.season.rxdownload3.core.Succeed
import zlc.season.rxdownload3.extension.ApkInstallExtension

object VersionHelper {
    /**
     * Set once the current check has any outcome; the timeout calls cancleUpdata only while it is
     * still false.
     */
    internal var hasData = false
    /**
     * Shared by the timeout toast, the progress dialog and install(), which finishes this
     * activity.
     */
    internal var mContext: AppCompatActivity? = null
    private var disposable: Disposable? = null
    private var progressLayout: View? = null
    private var downloadUrl = ""
    /**
     * Latest status from the download stream, written on the main thread.
     */
    internal var currentStatus = Status()

    interface VersionCallback {
        fun exchangeNet()
        fun cancleUpdata()
        fun noUpdata()
        fun exitApp()
    }

    fun checkUpdtatVersion(context: AppCompatActivity, mCallBack: VersionCallback) {
        mContext = context
        // Reset for each check so that a result from an earlier call does not silence this call's
        // timer.
        hasData = false
        try {
            //检测网络状况
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(mContext, "网络不可用，请换个网络试试", Toast.LENGTH_LONG).show()
                // Setting hasData here stops the timer from calling cancleUpdata a second time.
                hasData = true
                mCallBack.cancleUpdata()
                return
            }
            VersionManager.versions()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<VersionModle>() {
                        override fun onSuccess(versionModel: VersionModle) {
                            hasData = true
                            // Only a strictly higher server number prompts; an equal or lower one
                            // reports noUpdata.
                            if (versionModel.versions > VersionUtils.getLocalVersion(context)) {
                                showUpdataVersionDialog(context, versionModel.type, versionModel.describe, versionModel.url, mCallBack)
                            } else {
                                mCallBack.noUpdata()
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            hasData = true
                            msg?.apply {
                                Toast.makeText(mContext, "请求数据异常:$msg", Toast.LENGTH_LONG).show()
                                LogUtlis.e(msg)
                            }
                            //切换网络
                            GlobalConfig.BASE_URL = GlobalConfig.BASE_URL_BACKUP
                            mCallBack.exchangeNet()
                            mCallBack.cancleUpdata()
                        }
                    })
        } catch (e: Exception) {
            LogUtlis.e(e)
            hasData = true
            mCallBack.cancleUpdata()
        } finally {
            //超时处理
            Observable.timer(8, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (!hasData) {
                            mCallBack.cancleUpdata()
                        }
                    }
        }

    }

    internal fun showUpdataVersionDialog(context: AppCompatActivity, type: Int, describe: String?, url: String?, mCallBack: VersionCallback?) {
        val negativeText: String
        //更新
        if (type == 0 || type == 3) {
            negativeText = "取消"
        } else {
            //强制更新
            negativeText = "退出应用"
        }
        DialogHelper.showDialog(
                context,
                "",
                describe,
                "立即更新",
                negativeText,
                false,
                object : DialogCallBack {
                    override fun onNext() {
                        when (type) {
                            // Any other type, such as 2, shows the dialog, but its confirm button
                            // then does nothing.
                            0, 1 -> BrowserUtils.openBrowser(context, url)
                            3, 4 -> doDownload(url)
                            else -> {
                            }
                        }
                    }

                    override fun cancle() {
                        //取消更新
                        when (type) {
                            0, 3 -> mCallBack?.cancleUpdata()
                            else -> mCallBack?.exitApp()
                        }
                    }
                }
        )
    }

    internal fun doDownload(url: String?) {
        if (url == null || TextUtils.isEmpty(url))
            return
        downloadUrl = url
        // An earlier subscription is disposed so that only one status stream drives the progress
        // view.
        disposable?.dispose()
        disposable = RxDownload.create(downloadUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { status ->
                    currentStatus = status
                    setProgress(status)
                }
        RxDownload.start(downloadUrl).subscribe()
    }

    internal fun setProgress(status: Status?) {
        // The first status inflates the progress view and shows it in a dialog; later statuses
        // only update it.
        if (progressLayout == null) {
            progressLayout = View.inflate(BaseApplication.context, R.layout.dialog_progress_layout, null)
            progressLayout?.apply {
                (findViewById<View>(R.id.progress) as ProgressBar?)?.max = status!!.totalSize.toInt()
            }
            progressLayout?.apply {
                (findViewById<View>(R.id.progress) as ProgressBar?)?.progress = status!!.downloadSize.toInt()
            }
            CustomerDialogHelper.showDialog(mContext!!, progressLayout, false)
        }
        // Sizes are cast to Int and used as raw byte counts: a 30 MB file gives a max of
        // 31,457,280.
        progressLayout?.apply {
            (findViewById<View>(R.id.progress) as ProgressBar?)?.max = status!!.totalSize.toInt()
        }
        progressLayout?.apply {
            (findViewById<View>(R.id.progress) as ProgressBar?)?.progress = status!!.downloadSize.toInt()
        }
        // Success installs and then closes the dialog; failure only closes it. Clearing
        // progressLayout makes the next download inflate a new view.
        if (status is Succeed) {
            //安装APK
            install()
            CustomerDialogHelper.closeDialog()
            progressLayout = null
        } else if (status is Failed) {
            CustomerDialogHelper.closeDialog()
            progressLayout = null
        }
    }

    private fun install() {
        if (TextUtils.isEmpty(downloadUrl)) return
        // blockingGet waits for the file lookup on the calling thread, which is the main thread
        // when reached from setProgress.
        val file = RxDownload.file(downloadUrl).blockingGet()
        //先验证APK是否可以用
        if (file != null && file.exists() && file.length() > 0) {
            try {
                //安装
                RxDownload.extension(downloadUrl, ApkInstallExtension::class.java).blockingGet()
            } catch (e: Exception) {
                // If the library's install extension throws, InstallApkUtils is tried instead, and
                // its own errors are ignored.
                try {
                    InstallApkUtils.installApk(mContext, file)
                } catch (e: Exception) {
                }

            } finally {
                // The activity is finished after either install attempt, whether it succeeded or
                // not.
                mContext?.finish()
            }

        } else {
            //重新下载
            doDownload(downloadUrl)
        }
    }
}
