/*
 * Shows a binding screen with an intent-supplied message, the stored platform password as a
 * tap-to-copy hint, and an image built from the URL extra. When GlobalConfig.wc_bind is 1, the URL
 * is encoded into a 480x480 QR code with the app logo added; otherwise GlideUtils loads the URL as
 * an image. A long press on the image opens a bottom sheet to share it, copy the URL or save it to
 * the gallery. The share and save paths use mBitmap when it is set and otherwise capture the image
 * view's current drawing into it.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.WCHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.presenter.constract.BindWcContract
import com.jalvinor.share.wc.WcShareUtils
import com.jalvinor.ui.R
import com.jalvinor.utils.image.ImageUtils
import com.jalvinor.utils.image.QRCodeUtil
import com.jalvinor.utils.log.LogUtlis
import kotlinx.android.synthetic.main.activity_bind_wc.*

class BindWcActivity : BaseActivity<BindWcContract.BindWcPresenter>(), BindWcContract.BindWcView {

    private var mUrl: String = ""

    // Stays null in the Glide path and when addLogo yields null; the dialog actions then fill it
    // from the view.
    private var mBitmap: Bitmap? = null

    companion object {

        fun newInstance(activity: Activity, url: String?, content: String?) {
            val intent = Intent(activity, BindWcActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("content", content)
            activity.startActivity(intent)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_bind_wc
    }

    override fun initViews() {
        initToorBar(toolbar)
        wcLogoView.setOnLongClickListener {
            showSavaImageDialog()
            false
        }
    }

    override fun initPresenter(): BindWcContract.BindWcPresenter {
        return BindWcContract.BindWcPresenter(this)
    }

    override fun initData() {
        // Turns literal backslash-n pairs in the extra into real line breaks, so a one-line extra
        // can carry several lines.
        bindWcMsgView.text = intent.getStringExtra("content").replace("\\n", "\n")

        // 展示平台账号密码
        val password = LoginSharedPreference.loginPassword
        hintMsgView.text = "温馨提示：您平台账号的密码为" + password +
                "(点击复制密码) \n（绑定微信时填平台账号密码)"
        hintMsgView.setOnClickListener {
            // Tapping the hint hands the password to WCHelper.copyAnnOpenWechat under a password
            // label.
            WCHelper.copyAnnOpenWechat("密码", password, this)
        }

        mUrl = intent.getStringExtra("URL")
        if (GlobalConfig.wc_bind == 1) {
            mBitmap = QRCodeUtil.createQRCodeBitmap(mUrl, 480, 480)
            val bitmap: Bitmap = QRCodeUtil.createQRCodeBitmap(mUrl, 480, 480)!!
            val logo = BitmapFactory.decodeResource(resources, GlobalConfig.AppLogoID)
            mBitmap = QRCodeUtil.addLogo(bitmap, logo)
            // If adding the logo yields null, the view is left without an image and the dialog
            // will capture the view instead.
            if (mBitmap == null) return
            wcLogoView.setImageBitmap(mBitmap)
        } else {
            GlideUtils.loadImage(this, mUrl, wcLogoView)
        }

    }

    private fun saveBitmapFromView(): Bitmap {

        // Captures whatever wcLogoView currently draws at its laid-out size; createBitmap needs
        // both dimensions above zero, so the view must already be laid out.
        val bitmapTemp = Bitmap.createBitmap(wcLogoView.width,
                wcLogoView.height,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapTemp)
        wcLogoView.draw(canvas)
        return bitmapTemp
    }

    @Suppress("DEPRECATION")
    private fun showSavaImageDialog() {
        // An exception while building or showing the sheet is logged and no sheet appears.
        try {
            val dialog = BottomSheetDialog(this)
            val dialogView = View.inflate(this, R.layout.dialog_save_image, null)
            dialog.setContentView(dialogView)
            dialogView.findViewById<TextView>(R.id.cancleView).setOnClickListener { dialog.cancel() }

            // 分享功能
            dialogView.findViewById<TextView>(R.id.sendWcView).setOnClickListener {
                dialog.cancel()
                if (mBitmap == null) {
                    mBitmap = saveBitmapFromView()
                }
                mBitmap?.let {
                    // The bitmap is first written to bind_wc.jpg, and the resulting file is what
                    // gets shared.
                    WcShareUtils.shareImages(this, ImageUtils.saveImageToFile(this, it, "bind_wc.jpg")!!)
                }
            }

            // 复制链接
            dialogView.findViewById<TextView>(R.id.copyView).setOnClickListener {
                WCHelper.copyAnnOpenWechat("链接", mUrl, this)
                dialog.cancel()
            }

            // Saving reuses the same bitmap as sharing, so both actions produce the same image.
            dialogView.findViewById<TextView>(R.id.saveView).setOnClickListener {
                dialog.cancel()
                if (mBitmap == null) {
                    mBitmap = saveBitmapFromView()
                }
                mBitmap?.let {
                    ImageUtils.saveImageToGallery(this, it)
                }
            }
            dialog.show()
        } catch (e: Exception) {
            LogUtlis.e(e)
        }

    }

}
