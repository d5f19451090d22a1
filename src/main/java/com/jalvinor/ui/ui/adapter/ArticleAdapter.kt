/*
 * Lists articles in two row kinds, text and video, each with its own layout and binding. Every row
 * opens the detail screen on tap and shares the article from its share view. Text rows whose
 * artice_type_del is at least 100 also offer a long-press bottom sheet. Its delete button hands
 * this adapter, the type and the article id to DeleteClickListener. The delete observers then
 * reach this adapter's context through that listener.
 */
package com.jalvinor.ui.ui.adapter

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.utils.log.LogUtlis

class ArticleAdapter : BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder>(null) {

    // mContext is protected in the base adapter; the delete observers read it through this.
    val context: Context get() = mContext


    /**
     * Each ArticleBean's item type picks one of these two layouts. The text and video layouts
     * contain different views, which is why convert branches on the holder's view type.
     */
    init {
        addItemType(ArticleBean.ARTICLE_TEXT, R.layout.item_article_text_layout)
        addItemType(ArticleBean.ARTICLE_VEDIO, R.layout.item_article_vedio_layout)
    }

    override fun convert(helper: BaseViewHolder, item: ArticleBean) {

        helper.setText(R.id.titleView, item.title)
        // The high-price badge is shown only when title_end is non-empty.
        helper.getView<View>(R.id.highPiceView).visibility = if (TextUtils.isEmpty(item.title_end)) View.GONE else View.VISIBLE
        val type = helper.itemViewType
        if (type == ArticleBean.ARTICLE_TEXT) {
            helper.getView<View>(R.id.activeTextView).visibility = if (item.activeType) View.VISIBLE else View.GONE
            // The read count adds view_count and fake_view_max. For example, 40 and 60 display as
            // 100条阅读.
            helper.setText(R.id.activeTextView, item.activeMoney)
                    .setText(R.id.moneyshareView, "分享阅读:" + item.money_view_user + "元")
                    .setText(R.id.readTextView, "${item.view_count + item.fake_view_max}条阅读")

            GlideUtils.loadRoundImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView), 2)
            // This overrides the visibility set from activeType above. In the high-price category
            // g_type decides it, otherwise a_type does. For example, a high-price article with
            // g_type 0 hides the label even when activeType is true.
            val activeView = helper.getView<View>(R.id.activeTextView)
            if (item.category_id == ArticleBean.highPrice_TYPE) {
                activeView.visibility = if (item.g_type != 0) View.VISIBLE else View.GONE
            } else {
                activeView.visibility = if (item.a_type != 0) View.VISIBLE else View.GONE
            }


            // The long press is consumed when it opens the delete dialog, so its release does not
            // also click the row open.
            helper.getView<View>(R.id.rootLayout).setOnLongClickListener {
                // artice_type_del 不小于 100 时长按弹出删除框
                if (item.artice_type_del >= 100) {
                    showDeletDialog(item.article_id, item.artice_type_del)
                }
                item.artice_type_del >= 100
            }

        } else if (type == ArticleBean.ARTICLE_VEDIO) {
            GlideUtils.loadImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView))
            helper.setText(R.id.readTextView, "${item.view_count + item.fake_view_max}条阅读")
                    .setText(R.id.moneyshareView, "分享阅读:" + item.money_view_user + "元")
        }


        // Both row kinds set this listener on every bind, so a recycled row opens the article it
        // currently shows. Text rows pass money_view_user and cover_picture along with the id.
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            ArticleDetailActivity.newInstance(mContext, item.article_id, item.money_view_user, item.cover_picture)
        }


        helper.getView<View>(R.id.shareView).setOnClickListener {
            ArticleShareHelper.instance.shareArticle(item.article_id, mContext)
        }

    }


    /**
     * Builds a new bottom sheet from dialog_delete_layout on each call. Cancel and delete each get
     * a listener holding the dialog, so either can dismiss it. Any exception while inflating or
     * showing is logged, and no dialog appears.
     */
    fun showDeletDialog(articleid: Int, type: Int) {
        try {
            val dialog = BottomSheetDialog(mContext)
            val view = View.inflate(mContext, R.layout.dialog_delete_layout, null)
            dialog.setContentView(view)
            val cancleView = view.findViewById<TextView>(R.id.cancleView)
            cancleView.setOnClickListener(CancelDeleteClickListener(dialog))
            val deleteView = view.findViewById<TextView>(R.id.deleteView)
            // Passing this adapter lets the delete observers show their toasts through its context
            // property.
            deleteView.setOnClickListener(DeleteClickListener(this, type, articleid, dialog))
            dialog.show()
        } catch (e: Exception) {
            LogUtlis.e(e)
        }
    }
}
