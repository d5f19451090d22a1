/*
 * Stand-in for Umeng share's SHARE_MEDIA: the platforms a ShareAction can share to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, ALIPAY
}
