/*
 * Runs the app's main screen: a ViewPager of three fragment pages driven by bottom tab views, plus
 * a draggable floating image. initViews wires the tab clicks, and initData asks the presenter for
 * config and books. The presenter answers through showVedionFragment, which builds the pages and
 * adapter and selects tab 0, and through callBackBook, which builds the floating image. setStatus
 * shares lastPosition across clicks, so tapping the current tab again triggers a refresh event
 * instead of a page change. The back key needs two presses within two seconds to exit.
 */
package com.jalvinor.ui

import android.content.Intent
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.sonnyjack.widget.dragview.SonnyJackDragView
import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.dialog.CustomerDialogHelper2
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.constract.MainContract
import com.jalvinor.presenter.constract.MainContract.MainPresenter
import com.jalvinor.presenter.modle.BooksModle
import com.jalvinor.ui.helper.ArticleHelper
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.fragment.HomeFragment
import com.jalvinor.ui.ui.fragment.PersionFragment
import com.jalvinor.ui.ui.fragment.VedioFragment
import com.jalvinor.utils.app.ActivityUtils
import com.jalvinor.utils.app.StatusBarUtils
import com.jalvinor.utils.image.SizeUtils
import com.jalvinor.utils.rx.RxBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity<MainPresenter>(), MainContract.MainView {
    // Assigned only in showVedionFragment, before the adapter is attached, because the adapter
    // reads it for every page and count.
    lateinit var fragmentList: List<Fragment>
    // True for two seconds after the first back press; a second press in that window exits.
    private var mIsExit: Boolean = false
    var imageView: ImageView? = null
    // Starts at -1 so the first setStatus call, even for position 0, is never taken as a reselect.
    private var lastPosition = -1
    lateinit var animation: Animation

    override fun initContentView(): Int {
        return R.layout.activity_main
    }


    override fun initViews() {
        StatusBarUtils.setTransparentForImageViewInFragment(this, null)
        indexView.setOnClickListener { setStatus(0) }
        // Opens no page of its own: it logs event type_2 and starts InviteActivity only when
        // LoginHelper reports a login.
        communityView.setOnClickListener {
            if (LoginHelper.instances.isLogin(this)) {
                MobclickAgent.onEvent(this, MobclickAgentHelper.type_2.toString())
                InviteActivity.newInstance(this)
            }
        }
        vedioView.setOnClickListener { setStatus(1) }
        persionView.setOnClickListener { setStatus(2) }
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim)
    }

    override fun callBackBook(modle: BooksModle?) {
        imageView = ImageView(this)
        imageView?.setPadding(5, 5, 5, 5)
        imageView?.scaleType = ImageView.ScaleType.CENTER
        // Everything below runs only for a non-empty tb; with a null or empty tb, imageView is
        // created but never shown or attached.
        if (!TextUtils.isEmpty(modle?.tb)) {
            GlideUtils.loadImage(this, modle?.tb, imageView!!)
            // Tapping the floating image shows a dialog with the url image, and its close view
            // dismisses the dialog through CustomerDialogHelper2.
            imageView?.setOnClickListener {
                val dialogView: View =
                    View.inflate(this, R.layout.dialog_read_layout, null)
                GlideUtils.loadImage(
                    this,
                    modle?.url,
                    dialogView.findViewById<ImageView>(R.id.imageView)
                )
                dialogView.findViewById<ImageView>(R.id.closeView)
                    .setOnClickListener { CustomerDialogHelper2.closeDialog() }
                CustomerDialogHelper2.showDialog(this, dialogView)
            }
            // Starts at px2db of 200 and 400 with size 200 and no edge snapping; it is hidden
            // right after it is built.
            SonnyJackDragView.Builder()
                .setActivity(this)
                .setDefaultLeft(SizeUtils.px2db(this, 200f))
                .setDefaultTop(SizeUtils.px2db(this, 400f))
                .setNeedNearEdge(false)
                .setSize(200)
                .setView(imageView)
                .build()
            imageView?.visibility = View.GONE
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent always asks for tab 2; if tab 2 is already current, this posts the refresh
        // event instead.
        setStatus(2)
    }

    override fun showVedionFragment(isShow: Boolean) {
        fragmentList =
            arrayListOf(
                PersionFragment.newInstance(),
                VedioFragment.newInstance(),
                HomeFragment.newInstance()
            )
        vedioView.visibility = if (isShow) View.VISIBLE else View.GONE
        mViewPager.adapter = MainFragmentAdapter(supportFragmentManager)
        // Equals the list size, 3, so the pager keeps every page alive rather than recreating it
        // when swiping.
        mViewPager.offscreenPageLimit = fragmentList.size
        // On a repeat call with lastPosition already 0, this goes into the reselect branch, which
        // has no case for 0, and returns at once.
        setStatus(0)
    }

    override fun initPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    // Sends the activation call, then the config and books requests whose results come back
    // through the view callbacks, then the daily article call.
    override fun initData() {
        ArticleHelper.instances.activation(this)
        mPresenter?.requestConfig()
        mPresenter?.set_books()
        ApiManager.doToadayArticle()
    }

    /***
     * 界面切换
     * @param position  0首页 1视频 2个人中心
     */
    private fun setStatus(position: Int) {
        // Reselecting tab 1 or 2 posts LoginStatusBean(99) and disables that tab for one second,
        // so rapid taps send at most one refresh per second; reselecting 0 does nothing.
        if (lastPosition == position) {
            when (position) {
                1 -> {
                    RxBus.post(LoginStatusBean(99))
                    vedioView.isEnabled = false
                    // The timer's subscription is not kept, so the re-enable runs even if the
                    // activity is finishing.
                    Observable.timer(1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            vedioView.isEnabled = true
                        }
                }
                2 -> {
                    RxBus.post(LoginStatusBean(99))
                    persionView.isEnabled = false
                    Observable.timer(1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            persionView.isEnabled = true
                        }
                }
            }
            return
        }
        // Clears every tab's selection and default label so that only the new tab ends up marked.
        initStatus()
        when (position) {
            0 -> {
                indexView.isSelected = true
                MobclickAgent.onEvent(this, MobclickAgentHelper.type_4.toString())
            }
            1 -> {
                vedioView.isSelected = true
                // While tab 1 is current its label reads refresh, which matches what the reselect
                // branch does.
                vedioView.text = "刷新"
                MobclickAgent.onEvent(this, MobclickAgentHelper.type_3.toString())
            }
            2 -> {
                persionView.isSelected = true
                persionView.text = "刷新"
                MobclickAgent.onEvent(this, MobclickAgentHelper.type_1.toString())
            }
        }
        // The page index is the position itself, so the list order in showVedionFragment decides
        // which fragment each tab shows.
        mViewPager.currentItem = position
        lastPosition = position
    }

    private fun initStatus() {
        indexView.isSelected = false
        communityView.isSelected = false
        vedioView.isSelected = false
        persionView.isSelected = false
        persionView.text = "分享赚钱"
        vedioView.text = "视频"
    }


    /**
     * 监听返回键监听
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (mIsExit) ActivityUtils.exit()
                else {
                    showMsg(getString(R.string.app_exit) + getString(R.string.app_name))
                    mIsExit = true;
                    // Clears the flag on the main thread after 2000 ms, so a slower second press
                    // starts over.
                    Handler().postDelayed({ mIsExit = false }, 2000)
                }
                // Back is always consumed here; only other keys reach the superclass.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    inner class MainFragmentAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        /**
         * Returns the prebuilt instances from fragmentList and does not create new fragments.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }

    companion object {
        /**
         * Starts MainActivity and finishes the calling activity, so the caller leaves the back
         * stack.
         */
        fun newInstance(context: AppCompatActivity) {
            context.startActivity(Intent(context, MainActivity::class.java))
            context.finish()
        }
    }
}
