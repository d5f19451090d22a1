/*
 * Base activity for the app: onCreate registers the activity with ActivityUtils, then calls the
 * subclass hooks in a fixed order. onDestroy unregisters it, dismisses the loading dialog if one
 * exists, and unlinks the presenter. The MVP view callbacks show a lazily created LoadingDialog
 * and short toasts.
 */
package com.jalvinor.base

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.umeng.message.PushAgent
import com.jalvinor.base.dialog.LoadingDialog
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.utils.app.ActivityUtils
import com.jalvinor.utils.log.LogUtlis

/**
 * 所有activity的父类
 *
 */

abstract class BaseActivity<T : BaseMvpPresenter> : AppCompatActivity(), View.OnClickListener, BaseMvpView {
    override fun onClick(v: View?) {

    }


    var mPresenter: T? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.addActivity(this)
        // The layout is set before initViews so that subclass view lookups find inflated views,
        // and the presenter is built before initViews and initData so both can use mPresenter.
        setContentView(initContentView())
        mPresenter = initPresenter()
        initViews()
        initData()

        /** umeng 统计开始  */
        PushAgent.getInstance(this).onAppStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtils.removeActivity(this)
        // A loading dialog still showing goes with the activity, so its window does not leak.
        if (mDialogLazy.isInitialized()) mDialog.dismiss()
        // Setting the presenter's view to null means the presenter no longer refers to this
        // destroyed activity.
        mPresenter?.apply {
            view = null
            mPresenter = null
        }
    }

    override fun showLoading() {
        showLoading("")
    }

    fun showLoading(msg: String) {
        mDialog.show()
    }

    override fun hideLoading() {
        // This reads mDialog, so it creates the dialog if showLoading was never called.
        mDialog.hide()

    }

    override fun showErr(errorType: Int, msg: String?) {
        hideLoading()
        showMsg(msg)
    }

    override fun showMsg(msg: String?) {
        try {
            // A null or empty message shows nothing, and any exception from the toast is logged
            // instead of thrown.
            if (TextUtils.isEmpty(msg)) {
                return
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            LogUtlis.e(e)
        }
    }

    protected abstract fun initViews()

    /**
     * 初始化布局
     */
    @LayoutRes
    protected abstract fun initContentView(): Int

    /**
     * 请求数据
     */
    protected abstract fun initData()

    /**
     * 生成presenter
     */
    protected abstract fun initPresenter(): T?

    fun initToorBar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * The Lazy is kept apart from the delegated property so onDestroy can check isInitialized
     * without creating a dialog.
     */
    private val mDialogLazy = lazy { LoadingDialog.create(this) }
    private val mDialog: LoadingDialog by mDialogLazy

}
