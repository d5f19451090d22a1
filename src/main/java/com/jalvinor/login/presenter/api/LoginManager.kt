/*
 * Builds the login-related API requests. Each method lists its fields as ParamBean pairs, ending
 * with a millisecond time stamp, turns them into JSON with JsonParamsHelper, and encrypts that
 * with AESUtils under GlobalConfig.DES_KEY. It then hands the cipher text to one LoginService
 * call. The Retrofit service is created lazily by the instance getter and shared by all methods.
 * If the service is null, a method returns an Observable that emits one default-constructed model
 * and makes no request.
 */
package com.jalvinor.login.presenter.api

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.JsonParamsHelper
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.login.presenter.modle.LoginModle
import com.jalvinor.utils.data.ParamBean
import com.jalvinor.utils.net.RetrofitHelper
import com.jalvinor.utils.scrypt.AESUtils

import io.reactivex.Observable

/**
 * @File 登录数据管理类，统筹调用数据方法
 *
 * app操作请求。
 */

object LoginManager {

    /**
     * Volatile, so a service built on one thread is seen fully built by threads that read it
     * outside the lock.
     */
    @Volatile
    private var apiService: LoginService? = null

    /**
     * Double-checked lazy creation. The second null check inside the lock stops two threads that
     * both passed the first check from building two services.
     */
    private val instance: LoginService?
        get() {
            if (apiService == null) {
                synchronized(LoginService::class.java) {
                    if (apiService == null) {
                        // Builds Retrofit for GlobalConfig.BASE_URL with the application context
                        // and creates the LoginService implementation.
                        apiService = RetrofitHelper.instance.initRetrofit(BaseApplication.context, GlobalConfig.BASE_URL).create(LoginService::class.java)
                    }
                }
            }
            return apiService
        }

    /*登录*/
    fun doLogin(mobile: String,
                password: String): Observable<LoginModle> {
        val params_ = ArrayList<ParamBean>()
        val strJson: String
        params_.add(ParamBean("mobile", mobile))
        params_.add(ParamBean("password", password))
        params_.add(ParamBean("time", System.currentTimeMillis().toString()))
        strJson = JsonParamsHelper.creatRequestParams(params_)
        // The elvis return applies only when instance is null. Subscribers then receive one empty
        // LoginModle.
        return instance?.verificationLogin(AESUtils.encrypt(strJson, GlobalConfig.DES_KEY)) ?: return Observable.just(LoginModle())
    }

    /*微信登录*/
    fun wcLogin(openId: String,
                name: String,
                header: String,
                gender: String): Observable<LoginModle> {
        // The WeChat profile goes to the same verificationLogin call as doLogin, so both methods
        // yield a LoginModle.
        val params_ = ArrayList<ParamBean>()
        val strJson: String
        params_.add(ParamBean("wechat_app_open_id", openId))/*微信openID*/
        params_.add(ParamBean("wechat_nick_name", name))/*微信昵称*/
        params_.add(ParamBean("head_avatar", header))/*微信头像*/
        params_.add(ParamBean("gender", gender))/*微信性别*/
        params_.add(ParamBean("time", System.currentTimeMillis().toString()))
        strJson = JsonParamsHelper.creatRequestParams(params_)
        return instance?.verificationLogin(AESUtils.encrypt(strJson, GlobalConfig.DES_KEY)) ?: return Observable.just(LoginModle())
    }

    fun requestMobileCode(mobile: String, type: String): Observable<BaseModle> {
        val params_ = ArrayList<ParamBean>()
        val strJson: String
        params_.add(ParamBean("mobile", mobile))
        // type is passed through unchanged, and the server decides its meaning.
        params_.add(ParamBean("type", type))
        params_.add(ParamBean("time", System.currentTimeMillis().toString()))
        strJson = JsonParamsHelper.creatRequestParams(params_)
        return instance?.getCode(AESUtils.encrypt(strJson, GlobalConfig.DES_KEY)) ?: return Observable.just(BaseModle())
    }

    /*验证码注册*/
    fun doRegister(mobile: String, code: String, password: String, inviteCode: String): Observable<BaseModle> {
        val params_ = ArrayList<ParamBean>()
        val strJson: String
        params_.add(ParamBean("mobile", mobile))
        params_.add(ParamBean("verification_code", code))/*验证码*/
        params_.add(ParamBean("password", password))
        // inviteCode is sent under the key is_gymnasiums.
        params_.add(ParamBean("is_gymnasiums", inviteCode))
        // The same password value fills both password and confirm_password, so the two always
        // match.
        params_.add(ParamBean("confirm_password", password))
        params_.add(ParamBean("time", System.currentTimeMillis().toString()))
        strJson = JsonParamsHelper.creatRequestParams(params_)
        return instance?.verifyRegister(AESUtils.encrypt(strJson, GlobalConfig.DES_KEY)) ?: return Observable.just(BaseModle())
    }

    /*验证码找回密码*/
    fun retrievePassword(mobile: String, code: String, password: String): Observable<BaseModle> {
        val params_ = ArrayList<ParamBean>()
        val strJson: String
        params_.add(ParamBean("mobile", mobile))
        params_.add(ParamBean("verification_code", code))/*验证码*/
        params_.add(ParamBean("password", password))
        params_.add(ParamBean("confirm_password", password))
        params_.add(ParamBean("time", System.currentTimeMillis().toString()))
        strJson = JsonParamsHelper.creatRequestParams(params_)

        return instance?.retrievePassword(AESUtils.encrypt(strJson, GlobalConfig.DES_KEY)) ?: return Observable.just(BaseModle())
    }

    /*微信绑定*/
    fun bindWechat(headimgurl: String, nickname: String, sex: String, openid: String, unionid: String): Observable<BaseModle> {
        val params_ = ArrayList<ParamBean>()
        val strJson: String
        params_.add(ParamBean("headimgurl", headimgurl))
        params_.add(ParamBean("nickname", nickname))
        params_.add(ParamBean("sex", sex))
        // The fields are added with unionid before openid, which is the reverse of the parameter
        // order.
        params_.add(ParamBean("unionid", unionid))
        params_.add(ParamBean("openid", openid))
        params_.add(ParamBean("time", System.currentTimeMillis().toString()))
        strJson = JsonParamsHelper.creatRequestParams(params_)
        // The stored login token travels as a separate argument beside the encrypted body.
        return instance?.bindWechat(GlobalConfig.login_ToKen, AESUtils.encrypt(strJson, GlobalConfig.DES_KEY)) ?: return Observable.just(BaseModle())
    }

    /*退出登录*/
    fun doLogout(): Observable<BaseModle> {
        val params_ = ArrayList<ParamBean>()
        val strJson: String
        params_.add(ParamBean("time", System.currentTimeMillis().toString()))
        strJson = JsonParamsHelper.creatRequestParams(params_)
        // Only the time stamp is encrypted; the session is identified by the token argument.
        return instance?.logout(GlobalConfig.login_ToKen, AESUtils.encrypt(strJson, GlobalConfig.DES_KEY)) ?: return Observable.just(BaseModle())
    }

    fun cpl_type(): Observable<BaseModle> {
        val params_ = ArrayList<ParamBean>()
        val strJson: String
        params_.add(ParamBean("time", System.currentTimeMillis().toString()))
        strJson = JsonParamsHelper.creatRequestParams(params_)
        // Same request shape as doLogout, but without a token.
        return instance?.cpl_type(AESUtils.encrypt(strJson, GlobalConfig.DES_KEY)) ?: return Observable.just(BaseModle())
    }

}
