/*
 * Receives WeChat's replies without showing anything. Each incoming intent, first or new, is
 * passed to the shared mWxApi with this activity as handler, and then the activity finishes. Only
 * a successful SendAuth reply does anything: its code goes to LoginHelper.getOpenID.
 */
package com.jalvinor.ui.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalvinor.base.BaseApplication
import com.jalvinor.login.ui.LoginHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's reply entry (<package>.wxapi.WXEntryActivity): an auth reply's code goes to
 * LoginHelper.getOpenID, which binds the WeChat account on the server.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.mWxApi.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the intent that is about to be handled.
        setIntent(intent)
        BaseApplication.mWxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // A null code is passed on as an empty string.
            LoginHelper.instances.getOpenID(resp.code ?: "")
        }
    }
}
