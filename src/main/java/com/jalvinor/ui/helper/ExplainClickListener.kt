/*
 * On any click, opens the content detail screen for entry 12, titled with the persion_income
 * string.
 */
package com.jalvinor.ui.helper

import android.content.Context
import android.view.View
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ContentDetailActivity

/**
 * 分享说明：打开收入指南（内容 12）
 */
class ExplainClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        ContentDetailActivity.newInstance(context, context.getString(R.string.persion_income), 12)
    }
}
