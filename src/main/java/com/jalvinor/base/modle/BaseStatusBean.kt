/*
 * Carries a code and message pair that BaseObserver posts on RxBus; the constants give receivers
 * named codes to compare with mCode.
 */
package com.jalvinor.base.modle

class  BaseStatusBean  {
    companion object {
        const val Login_No_Number = 10012
        const val Login_No_Code = 10002
        const val Number_exit_Code = 30001
        const val share_Code =80001
        const val Click_Article=1000
    }
    var msg: String = ""
    var mCode: Int
    constructor(code:Int,msgTitle:String){
        mCode=code
        msg=msgTitle
    }
}
