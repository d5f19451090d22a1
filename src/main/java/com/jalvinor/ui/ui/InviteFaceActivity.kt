/*
 * Builds sixteen shareable invite images and shows them in a swipeable gallery with two share
 * buttons. Each image is a bundled template with a label plus the current user's ID drawn on it
 * and a QR code for a URL passed in by the launching screen. initData reads that URL, and
 * initImage composes all sixteen images on a background thread into the bitmap_N fields. setImage
 * then attaches MainPagerAdapter to show them. The pager adapter and both share buttons translate
 * a page position into a bitmap_N with the same table, so the shared image is the one on screen.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.jalvinor.base.BaseActivity
import com.jalvinor.share.wc.WcShareUtils
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.view.GalleryTransformer
import com.jalvinor.utils.image.ImageUtils
import com.jalvinor.utils.image.QRCodeUtil
import com.jalvinor.utils.image.SizeUtils
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.wc.WcUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_invite_face.*

import java.io.File

class InviteFaceActivity : BaseActivity<Nothing>() {

    /**
     * Target URL read from the "URL" extra in initData. It must be set before initImage starts,
     * because the background map encodes it into every QR code.
     */
    private lateinit var mUrl : String
    /**
     * Composite images written once by the background task in initImage and read later on the main
     * thread. The numbering follows the template resource and the mergeBitmap type, not the pager
     * order: for example, page 1 shows bitmap_3 and page 9 shows bitmap_2.
     */
    private var bitmap_1: Bitmap? = null
    private var bitmap_2: Bitmap? = null
    private var bitmap_3: Bitmap? = null
    private var bitmap_4: Bitmap? = null
    private var bitmap_5: Bitmap? = null
    private var bitmap_6: Bitmap? = null
    private var bitmap_7: Bitmap? = null
    private var bitmap_8: Bitmap? = null
    private var bitmap_9: Bitmap? = null
    private var bitmap_10: Bitmap? = null
    private var bitmap_11: Bitmap? = null
    private var bitmap_12: Bitmap? = null
    private var bitmap_13: Bitmap? = null
    private var bitmap_14: Bitmap? = null
    private var bitmap_15: Bitmap? = null
    private var bitmap_16: Bitmap? = null
    /**
     * Holds the bitmap chosen by the last share-button click. Each listener overwrites it before
     * saving, so it keeps no state between clicks.
     */
    private var mBitmap: Bitmap? = null

    override fun initContentView(): Int {
        return R.layout.activity_invite_face
    }

    /**
     * Sends one image file to a fixed external share component as an ACTION_SEND_MULTIPLE intent
     * with a one-element Uri list. If WcUtils reports that app unavailable, it defers to
     * WcUtils.checkWcInstall instead.
     */
    fun shareImages(file: File) {
        if (!WcUtils.isWeixinAvilible(this)) {
            WcUtils.checkWcInstall(this)
        } else {
            try {
                val intent = Intent()
                intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
                intent.action = Intent.ACTION_SEND_MULTIPLE
                intent.type = "image/*"
                val list = ArrayList<Uri>()
                if (Build.VERSION.SDK_INT < 28) {
                    list.add(Uri.fromFile(file))
                } else {
                    list.add(Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, file.absolutePath, file.name, null)))
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
                // NEW_TASK starts the receiving activity in its own task. Any exception while
                // building or starting the intent is logged and printed, not thrown.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
                LogUtlis.e(e.toString())
                e.printStackTrace()
            }
        }
    }

    override fun initViews() {
        initToorBar(toolbar)
        // Shares the page now on screen to the timeline. The position-to-bitmap table must match
        // the one in MainPagerAdapter.instantiateItem, or the shared image will differ from the
        // visible one.
        share1Button.setOnClickListener {
            try {
                mBitmap = when(mainViewPager.currentItem){
                    0 -> bitmap_1
                    1 -> bitmap_3
                    2 -> bitmap_4
                    3 -> bitmap_5
                    4 -> bitmap_6
                    5 -> bitmap_7
                    6 -> bitmap_8
                    7 -> bitmap_9
                    8 -> bitmap_10
                    9 -> bitmap_2
                    10 -> bitmap_11
                    11 -> bitmap_12
                    12 -> bitmap_13
                    13 -> bitmap_14
                    14 -> bitmap_15
                    15 -> bitmap_16
                    else -> bitmap_1
                }
                // The composite is written to "invite_face.jpg" before sharing, so each share
                // overwrites the previous file. If the bitmap is still null (loading not finished,
                // or mergeBitmap returned null) or the save returns null, the !! throws, the empty
                // catch swallows it, and the click does nothing.
                WcShareUtils.sharePictureToTimeLine(this,ImageUtils.saveImageToFile(this,mBitmap!!,"invite_face.jpg")!!)
            }catch (e: Exception){}
        }

        // Same page lookup and save as share1Button, but hands the file to
        // WcShareUtils.shareImages rather than the timeline method. The shareImages method in this
        // class is not used here.
        share2Button.setOnClickListener {
            try {
                mBitmap = when(mainViewPager.currentItem){
                    0 -> bitmap_1
                    1 -> bitmap_3
                    2 -> bitmap_4
                    3 -> bitmap_5
                    4 -> bitmap_6
                    5 -> bitmap_7
                    6 -> bitmap_8
                    7 -> bitmap_9
                    8 -> bitmap_10
                    9 -> bitmap_2
                    10 -> bitmap_11
                    11 -> bitmap_12
                    12 -> bitmap_13
                    13 -> bitmap_14
                    14 -> bitmap_15
                    15 -> bitmap_16
                    else -> bitmap_1
                }
                WcShareUtils.shareImages(this,ImageUtils.saveImageToFile(this,mBitmap!!,"invite_face.jpg")!!)
            }catch (e: Exception){}
        }
    }

    override fun initData() {
        // The URL must come in as the "URL" extra, as newInstance sets it. initImage depends on
        // it, so it has to be assigned first.
        mUrl = intent.getStringExtra("URL")
        initImage()
    }

    /**
     * The activity is typed BaseActivity<Nothing>, so no presenter exists and the only possible
     * value is null.
     */
    override fun initPresenter(): Nothing? {
        return null
    }

    companion object {
        /**
         * Starts this screen with the QR target URL and an optional explanation string under the
         * "URL" and "INVITEEXPLAIN" extras.
         */
        fun newInstance(activity: Activity, url: String, inviteExplain: String?){
            val intent = Intent(activity,InviteFaceActivity::class.java)
            intent.putExtra("URL",url)
            intent.putExtra("INVITEEXPLAIN",inviteExplain)
            activity.startActivity(intent)
        }
    }

    private fun initImage() {
        // The loading indicator stays visible until setImage or the error callback hides it.
        showLoading("初始化")

        // The sixteen composites are built off the main thread, and setImage then runs on the main
        // thread, so the pager adapter is only attached once every bitmap_N has been assigned. A
        // failure inside map is logged and hides the loading indicator.
        Observable.just("").map {
            // Three QR sizes are encoded, 100dp, 60dp and 80dp square, and each template reuses
            // one of them. For example, p1 gets the 100dp code drawn with its top-left corner at
            // (70dp, 250dp), so its lower edge is at 350dp.
            val qrcode1 = QRCodeUtil.createQRCodeBitmap(mUrl, SizeUtils.dip2px(this, 100f).toInt(), SizeUtils.dip2px(this, 100f).toInt())
            val qrcode2 = QRCodeUtil.createQRCodeBitmap(mUrl, SizeUtils.dip2px(this, 60f).toInt(), SizeUtils.dip2px(this, 60f).toInt())
            val qrcode3 = QRCodeUtil.createQRCodeBitmap(mUrl, SizeUtils.dip2px(this, 80f).toInt(), SizeUtils.dip2px(this, 80f).toInt())

            // Templates are read as the raw bitmap behind each BitmapDrawable. The dp offsets that
            // follow are converted with the display density, not scaled to the template's pixel
            // size, so placement depends on both.
            var bitmap1 = (resources.getDrawable(R.mipmap.p1) as BitmapDrawable).bitmap
            bitmap_1 = mergeBitmap(bitmap1,qrcode1,SizeUtils.dip2px(this, 70f), SizeUtils.dip2px(this, 250f),1)
            var bitmap2 = (resources.getDrawable(R.mipmap.p2) as BitmapDrawable).bitmap
            bitmap_2 = mergeBitmap(bitmap2,qrcode2,SizeUtils.dip2px(this, 44f), SizeUtils.dip2px(this, 302f),2)
            var bitmap3 = (resources.getDrawable(R.mipmap.p3) as BitmapDrawable).bitmap
            bitmap_3 = mergeBitmap(bitmap3,qrcode1,SizeUtils.dip2px(this, 76f), SizeUtils.dip2px(this, 203f),3)
            var bitmap4 = (resources.getDrawable(R.mipmap.p4) as BitmapDrawable).bitmap
            bitmap_4 = mergeBitmap(bitmap4,qrcode3,SizeUtils.dip2px(this, 85f), SizeUtils.dip2px(this, 265f),4)
            var bitmap5 = (resources.getDrawable(R.mipmap.p5) as BitmapDrawable).bitmap
            bitmap_5 = mergeBitmap(bitmap5,qrcode1,SizeUtils.dip2px(this, 70f), SizeUtils.dip2px(this, 250f),5)
            var bitmap6 = (resources.getDrawable(R.mipmap.p6) as BitmapDrawable).bitmap
            bitmap_6 = mergeBitmap(bitmap6,qrcode3,SizeUtils.dip2px(this, 40f), SizeUtils.dip2px(this, 205f),6)
            var bitmap7 = (resources.getDrawable(R.mipmap.p7) as BitmapDrawable).bitmap
            bitmap_7 = mergeBitmap(bitmap7,qrcode3,SizeUtils.dip2px(this, 45f), SizeUtils.dip2px(this, 205f),7)
            var bitmap8 = (resources.getDrawable(R.mipmap.p8) as BitmapDrawable).bitmap
            bitmap_8 = mergeBitmap(bitmap8,qrcode3,SizeUtils.dip2px(this, 40f), SizeUtils.dip2px(this, 205f),8)
            var bitmap9 = (resources.getDrawable(R.mipmap.p9) as BitmapDrawable).bitmap
            bitmap_9 = mergeBitmap(bitmap9,qrcode3,SizeUtils.dip2px(this, 85f), SizeUtils.dip2px(this, 265f),9)
            var bitmap10 = (resources.getDrawable(R.mipmap.p10) as BitmapDrawable).bitmap
            bitmap_10 = mergeBitmap(bitmap10,qrcode2,SizeUtils.dip2px(this, 63f), SizeUtils.dip2px(this, 375f),10)
            var bitmap11 = (resources.getDrawable(R.mipmap.p11) as BitmapDrawable).bitmap
            bitmap_11 = mergeBitmap(bitmap11,qrcode2,SizeUtils.dip2px(this, 63f), SizeUtils.dip2px(this, 376f),11)
            var bitmap12 = (resources.getDrawable(R.mipmap.p12) as BitmapDrawable).bitmap
            bitmap_12 = mergeBitmap(bitmap12,qrcode1,SizeUtils.dip2px(this, 74f), SizeUtils.dip2px(this, 202f),12)
            var bitmap13 = (resources.getDrawable(R.mipmap.p13) as BitmapDrawable).bitmap
            bitmap_13 = mergeBitmap(bitmap13,qrcode2,SizeUtils.dip2px(this, 66f), SizeUtils.dip2px(this, 375f),13)
            var bitmap14 = (resources.getDrawable(R.mipmap.p14) as BitmapDrawable).bitmap
            bitmap_14 = mergeBitmap(bitmap14,qrcode3,SizeUtils.dip2px(this, 45f), SizeUtils.dip2px(this, 295f),14)
            var bitmap15 = (resources.getDrawable(R.mipmap.p15) as BitmapDrawable).bitmap
            bitmap_15 = mergeBitmap(bitmap15,qrcode3,SizeUtils.dip2px(this, 35f), SizeUtils.dip2px(this, 288f),15)
            var bitmap16 = (resources.getDrawable(R.mipmap.p16) as BitmapDrawable).bitmap
            // p16 is the last template. The map's return value is ignored, and the subscriber only
            // needs to know that every assignment above has finished.
            bitmap_16 = mergeBitmap(bitmap16,qrcode1,SizeUtils.dip2px(this, 80f), SizeUtils.dip2px(this, 260f),16)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // This runs on the main thread after all sixteen fields are filled, so the
                    // adapter never sees a bitmap that is still being built.
                    setImage()
                }, {
                    LogUtlis.e(it)
                    hideLoading()
                })
    }

    private fun setImage() {
        hideLoading()
        // Keeping three pages on each side of the current one alive means that, from the start
        // page, the four pages 0 to 4 stay built.
        mainViewPager.offscreenPageLimit = 3
        mainViewPager.pageMargin = 10
        mainViewPager.adapter = MainPagerAdapter()
        mainViewPager.setPageTransformer(true, GalleryTransformer())
        // Opens on position 1, which shows bitmap_3, so a neighbouring page exists on both sides
        // for the gallery transformer.
        mainViewPager.setCurrentItem(1)
    }

    // Draws the template, the invite code text placed per template type, and the QR code at (left, top).
    fun mergeBitmap(firstBitmap: Bitmap?, secondBitmap: Bitmap?, left: Float, top: Float,type: Int): Bitmap? {
        // A null template or QR code yields null, and that null is stored in the matching
        // bitmap_N.
        if (firstBitmap == null || secondBitmap == null) {
            return null
        }
        // The result is a fresh ARGB_8888 bitmap of the template's size, so the template bitmap is
        // drawn onto it rather than changed.
        val bitmap = Bitmap.createBitmap(firstBitmap.width, firstBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(firstBitmap, 0f, 0f, null)

        // type selects only the colour, size and position of the ID text. Any type not listed
        // draws no text but still gets the QR code.
        when(type){
            // Type 1 is the only one with red text. The y coordinate passed to drawText is the
            // text baseline, so the 450dp value is the bottom of the glyphs.
            1 -> {
                val p = Paint()
                p.color = Color.rgb(255, 0, 0)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,50f), SizeUtils.dip2px(this,450f), p)
            }
            2 -> {
                val p = Paint()
                p.color = Color.rgb(255, 255, 255)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,50f), SizeUtils.dip2px(this,404f), p)
            }
            3 -> {
                val p = Paint()
                p.color = Color.rgb(255, 255, 255)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,15f), SizeUtils.dip2px(this,381f), p)
            }
            // Type 4 uses larger 30dp text placed near the top edge, at a baseline of 30dp.
            4 -> {
                val p = Paint()
                p.color = Color.rgb(255, 255, 255)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,30f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,15f), SizeUtils.dip2px(this,30f), p)
            }
            // These five templates share one layout: white 20dp text with its baseline at (50dp,
            // 450dp), the same position type 1 uses.
            5,6,8,9,16 -> {
                val p = Paint()
                p.color = Color.rgb(255, 255, 255)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,50f), SizeUtils.dip2px(this,450f), p)
            }
            7 -> {
                val p = Paint()
                p.color = Color.rgb(255, 255, 255)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,50f), SizeUtils.dip2px(this,80f), p)
            }
            10 -> {
                val p = Paint()
                p.color = Color.rgb(255, 255, 255)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,50f), SizeUtils.dip2px(this,342f), p)
            }
            11 -> {
                val p = Paint()
                p.color = Color.rgb(255, 255, 255)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,50f), SizeUtils.dip2px(this,130f), p)
            }
            12 -> {
                val p = Paint()
                p.color = Color.rgb(255, 255, 255)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,50f), SizeUtils.dip2px(this,420f), p)
            }
            13 -> {
                val p = Paint()
                p.color = Color.rgb(255, 255, 255)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,50f), SizeUtils.dip2px(this,170f), p)
            }
            14 -> {
                val p = Paint()
                p.color = Color.rgb(255, 255, 255)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,50f), SizeUtils.dip2px(this,178f), p)
            }
            15 -> {
                val p = Paint()
                p.color = Color.rgb(255, 255, 255)
                p.style = Paint.Style.FILL
                p.strokeWidth = 12f
                p.textSize = SizeUtils.dip2px(this,20f)
                canvas.drawText("邀请码ID:" + UserHelper.instances.mUserID, SizeUtils.dip2px(this,50f), SizeUtils.dip2px(this,172f), p)
            }
        }

        canvas.save()
        // The QR code is drawn after the text, so if they overlap the QR code covers the text.
        canvas.drawBitmap(secondBitmap, left, top, null)
        canvas.restore()

        return bitmap

    }

    /**
     * Pages are plain ImageViews built on demand. Each view serves as its own page key, which lets
     * isViewFromObject compare by equality and lets destroyItem cast the key back to a View.
     */
    inner class MainPagerAdapter : PagerAdapter(){
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(this@InviteFaceActivity)
            // FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            // This table maps pager position to bitmap. Position 9 takes bitmap_2, and every other
            // position from 1 to 8 takes the bitmap one number higher. Any position outside 0 to
            // 15 falls back to bitmap_1.
            val bitmap = when(position){
                0 -> bitmap_1
                1 -> bitmap_3
                2 -> bitmap_4
                3 -> bitmap_5
                4 -> bitmap_6
                5 -> bitmap_7
                6 -> bitmap_8
                7 -> bitmap_9
                8 -> bitmap_10
                9 -> bitmap_2
                10 -> bitmap_11
                11 -> bitmap_12
                12 -> bitmap_13
                13 -> bitmap_14
                14 -> bitmap_15
                15 -> bitmap_16
                else -> bitmap_1
            }

            imageView.setImageBitmap(bitmap)
            // Tapping a side page visible next to the current one makes it the current page.
            imageView.setOnClickListener {
                mainViewPager.currentItem = position
            }
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            // Must stay equal to the number of entries in the position tables. A higher count
            // would show bitmap_1 on the extra pages through the else branch.
            return 16
        }
    }
}
