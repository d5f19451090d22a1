/*
 * Base fragment for the app: onCreateView inflates the subclass layout, creates the presenter,
 * then runs initView and initData before returning the view. onDestroy clears the presenter's view
 * link. Messages become short toasts, and the loading hooks do nothing here. Subclasses can
 * override the visiable() hook, which fires once the fragment is both marked visible to the user
 * and resumed.
 */
package com.jalvinor.base

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView

abstract class BaseFragment<T : BaseMvpPresenter> : Fragment(), BaseMvpView, View.OnClickListener {

    var mPresenter: T? = null
    // 变为可见时尚未 resume，等 onResume 再回调 visiable()
    private var isWaitingForOnMyResume = false


    /**
     * 初始化布局
     */
    @LayoutRes
    protected abstract fun initContentView(): Int

    protected abstract fun initView(v: View)

    /**
     * 请求数据
     */
    protected abstract fun initData()

    /**
     * 生成presenter
     */
    protected abstract fun initPresenter(): T?


    override fun onClick(v: View?) {

    }


    protected fun initToorBar(toolbar: Toolbar, title: String) {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.title = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(initContentView(), null)
        mPresenter = initPresenter()
        initView(v)
        initData()
        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.let {
            it.view = null
            mPresenter = null
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showErr(errorType: Int, msg: String?) {
        hideLoading()
        showMsg(msg)
    }

    override fun showMsg(msg: String?) {
        if (TextUtils.isEmpty(msg)) return
        // When the fragment is detached, context is null, so BaseApplication.context is used for
        // the toast instead.
        Toast.makeText(context ?: BaseApplication.context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first, so later resumes skip visiable() until the fragment is marked
        // visible again.
        if (isWaitingForOnMyResume) {
            isWaitingForOnMyResume = false
            visiable()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // For example, a page marked visible before it resumes only sets isWaitingForOnMyResume to
        // true, and its next onResume makes the call. A hint of false changes nothing and does not
        // clear a pending flag.
        if (isVisibleToUser) {
            if (isResumed) {
                visiable()
            } else {
                isWaitingForOnMyResume = true
            }
        }
    }

    protected open
    fun visiable() {

    }

}
