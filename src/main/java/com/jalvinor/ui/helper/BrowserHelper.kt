/*
 * Holds fixed query strings of the form opentype=<value>, one per app destination. They are only
 * declared here and are not parsed or matched.
 */
package com.jalvinor.ui.helper

object BrowserHelper {

    //邀请
    val goInviteActivity = "opentype=app_jlw_invite"
    val goBrowser = "opentype=app_jlw_browser"
    //提现
    val goWithDraw = "opentype=app_jlw_withdraw"
    //提现账单
    val goWithDrawBill = "opentype=app_jlw_withdraw_bill"

    //收徒列表
    val goApprenticeList = "opentype=app_jlw_apprentice_list"

    //钱包详情
    var goWalletDetail = "opentype=app_jlw_wallet_detail"

    //客服
    var goCustomer = "opentype=app_jlw_customer"


}
