/*
 * Carries one share request as a Serializable Intent extra; ShareActivity reads platform,
 * shareType and shareFriendType to choose its path.
 */
package com.jalvinor.share.modle

import java.io.Serializable

class ShareBean : Serializable {

    //分享渠道平台
    var platform: String? = null
    var shareTitle: String? = null
    var shareDescribe: String? = null
    var shareLogo: String? = null
    var shareLink: String? = null
    var shareSort: String? = null
    var shareFriendType: Int = 0
    var fileType: Int = 0

    var shareType: Int = 0
}
