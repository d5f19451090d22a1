/*
 * Shows contact keys for a WeChat account, a QQ contact and a business QQ contact, along with a
 * WeChat image and links to help and content screens. initData asks the presenter for the contact
 * data. The presenter answers in callBackCustomer, which fills the key fields and text views. The
 * click listeners set up in initViews read those fields only when tapped, so taps made before the
 * callback use empty keys. Tapping the image opens a bottom sheet that renders the image view into
 * a bitmap once, caches it in mBitmap, and then either saves it to the gallery or shares it as a
 * file.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.helper.WCHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.constract.CustomerContract
import com.jalvinor.share.wc.WcShareUtils
import com.jalvinor.ui.R
import com.jalvinor.utils.image.ImageUtils
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.wc.QQUtils
import kotlinx.android.synthetic.main.activity_customer.*

class CustomerActivity : BaseActivity<CustomerContract.CustomerPresenter>(), CustomerContract.CustomerView {
    companion object {
        /**
         * Starts the screen with a plain intent and no extras, because all contact data is fetched
         * by the presenter after launch.
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, CustomerActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Snapshot of wcLogoView, taken on the first save or share tap and reused for every later tap
    // while this activity lives.
    private var mBitmap: Bitmap? = null

    // Passed with qqKey to QQUtils.jionQQorQQGroup, and stays 0 until callBackCustomer sets it
    // from the server value.
    private var mQQType = 0

    // These three keys stay empty until callBackCustomer runs.
    private var qqKey = ""

    private var wcKey = ""

    private var businessKey = ""

    override fun initContentView(): Int {
        return R.layout.activity_customer
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        wcAddView.setOnClickListener {
            WCHelper.copyAnnOpenWechat("微信号", wcKey, this)
        }

        qqAddView.setOnClickListener {
            QQUtils.jionQQorQQGroup(qqKey, mQQType, this)
        }
        bussinessAddView.setOnClickListener {
            // The business contact is always opened with type 0, whereas qqKey uses the type
            // delivered in mQQType.
            QQUtils.jionQQorQQGroup(businessKey, 0, this)
        }
        guideLayout.setOnClickListener {
            MobclickAgent.onEvent(this, MobclickAgentHelper.type_25.toString())
            ProblemActivity.newInstance(this, 1)
        }

        srznLayout.setOnClickListener {
            MobclickAgent.onEvent(this, MobclickAgentHelper.type_24.toString())
            ContentDetailActivity.newInstance(this, getString(R.string.persion_income), 12)
        }

        masterLayout.setOnClickListener {
            TeacherActivity.newInstance(this)
        }
        wcLogoView.setOnClickListener {
            showSavaImageDialog();
        }
    }


    override fun initPresenter(): CustomerContract.CustomerPresenter {
        return CustomerContract.CustomerPresenter(this)
    }

    override fun initData() {
        mPresenter?.requestCustomer()
    }

    // Null keys are replaced with fixed placeholder values, so the fields used by the click
    // listeners are never null.
    override fun callBackCustomer(qqKey: String?, wcKey: String?, businessKey: String?, qqtype: Int, wechat_url: String) {
        this.mQQType = qqtype
        this.qqKey = qqKey ?: "123456789"
        this.wcKey = wcKey ?: "13000000000"
        // Visibility is judged on the raw parameter before the placeholder is substituted below. A
        // null or empty business key therefore hides the row, even though the field then holds a
        // non-empty value.
        businessLayout.visibility = if (TextUtils.isEmpty(businessKey)) View.GONE else View.VISIBLE
        this.businessKey = businessKey ?: "123456789"
        wcView.text = "($wcKey)"
        qqView.text = "($qqKey)"
        swView.text = "($businessKey)"
        GlideUtils.loadImage(this, wechat_url, wcLogoView)

    }

    // Builds a new bottom sheet on every tap, and any exception raised while building or showing
    // it is logged instead of propagated.
    private fun showSavaImageDialog() {
        try {
            val dialog = BottomSheetDialog(this)
            val view = View.inflate(this, R.layout.dialog_save_image, null)
            dialog.setContentView(view)
            view.findViewById<TextView>(R.id.cancleView).setOnClickListener { dialog.cancel() }
            view.findViewById<TextView>(R.id.sendWcView).setOnClickListener {
                dialog.cancel()
                if (mBitmap == null) {
                    mBitmap = saveBitmapFromView()
                }
                mBitmap?.apply {
                    // The same file name is passed on every share.
                    val fileName = "bind_wc.jpg"

                    val file = ImageUtils.saveImageToFile(this@CustomerActivity, this, fileName)
                    WcShareUtils.shareImages(this@CustomerActivity, file!!)
                }

            }
            // The copy option is hidden, so the sheet offers only cancel, share and save.
            view.findViewById<TextView>(R.id.copyView).visibility = View.GONE;

            view.findViewById<TextView>(R.id.saveView).setOnClickListener {

                dialog.cancel()
                if (mBitmap == null) {
                    mBitmap = saveBitmapFromView()
                }
                mBitmap?.apply {
                    ImageUtils.saveImageToGallery(this@CustomerActivity, this)
                }
            }

            dialog.show()
        } catch (e: Exception) {
            LogUtlis.e(e)
        }

    }

    // Renders wcLogoView at its current laid-out size into an ARGB_8888 bitmap, which uses 4 bytes
    // per pixel. For example, a 300×300 view gives a 300×300 bitmap of 360,000 bytes.
    private fun saveBitmapFromView(): Bitmap {
        val bitmap = Bitmap.createBitmap(wcLogoView.width, wcLogoView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        wcLogoView.draw(canvas)
        return bitmap;
    }
}
