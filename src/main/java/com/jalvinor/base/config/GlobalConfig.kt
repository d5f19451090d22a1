package com.jalvinor.base.config

/***
 * 全局配置参数
 */
object GlobalConfig {

    /**
     * ------------------[网络访问配置]----------------
     */
    //接口地址
    var BASE_URL = ""
    //接口地址
    var BASE_URL_BACKUP = ""
    //微信APPID
    val WC_APPID = "YOUR_WECHAT_APP_ID"
    //微信密钥
    val WC_AppSecret = "YOUR_WECHAT_APP_SECRET"
    //接口加密规则
    var DES_KEY = ""
    /**
     * ------------------[应用配置]----------------
     */
    //1:支付宝 2：微信平台 3：QQ平台
    var bz_type = 0
    //1:参加活动 2:访问实名 3:访问手机号 4:访问其他权限
    var imagecode_type = 0
    //登录状态
    var login_ToKen = ""
    //应用名称
    var AppName = ""
    //应用安力组件 AppAuthorities
    var AppAuthorities = ""
    //应用logo
    var AppLogoID = 0
    //当前文章的阅读位置,跳转到阅读位置以及消息跳转
    var currentArticlePosition = 0
    //文章阅读的单价
    var articlePrice = "0.2"
    //推广渠道
    var CHANNEL_KEY = 0
    //显示收入提示
    var incomeGuide = false
    //用户是否绑定微信
    var wc_bind = 0
    //获取推新信息的请求频道
    var to_lead = 1
    //当前阅读的视频id 视频指引使用
    var vedioType = 0
    //获取首页推广方式信息
    var cashCoupon = true
    //获取数量
    var updataCount: String = "0"



}
