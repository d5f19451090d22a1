package com.jalvinor.ui.helper

import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.login.ui.LoginHelper

/**
 * "分享文章赚钱之前，请您先绑定微信": the positive button starts the WeChat authorisation.
 */
class ClearCacheDialogCallBack : DialogCallBack {
    override fun onNext() {
        LoginHelper.instances.wxLogin()
    }

    /**
     * Declining does nothing, and no authorisation starts.
     */
    override fun cancle() {
    }
}
