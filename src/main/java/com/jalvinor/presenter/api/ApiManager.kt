/*
 * Wraps server endpoints in one singleton that builds every request the same way. The call's
 * arguments plus the current time in milliseconds become a list of ParamBean entries,
 * JsonParamsHelper.creatRequestParams turns the list into request text, AESUtils.encrypt encrypts
 * it with GlobalConfig.DES_KEY, and the result goes to the matching ApiService method together
 * with GlobalConfig.login_ToKen. All wrappers share one lazily created ApiService bound to
 * GlobalConfig.BASE_URL, which updateApiService can swap for one bound to BASE_URL_BACKUP.
 * Wrappers hand back the service's Observable for the caller to schedule and subscribe, and emit a
 * default model when none is available. doToadayArticle is the one method that subscribes itself;
 * it is throttled through lastTime and stores its result in GlobalConfig.updataCount.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.JsonParamsHelper
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.ApprenticeModle
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.AuditModle
import com.jalvinor.presenter.modle.BooksModle
import com.jalvinor.presenter.modle.CardModle
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.presenter.modle.CountBeanModle
import com.jalvinor.presenter.modle.CustomerModle
import com.jalvinor.presenter.modle.DyContentModle
import com.jalvinor.presenter.modle.DynamicsModle
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.IncomeRecordModle
import com.jalvinor.presenter.modle.IncomeRecordModle2
import com.jalvinor.presenter.modle.IncomeResultModle
import com.jalvinor.presenter.modle.InformModle
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.JiangeModle
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.presenter.modle.PacketResultModle
import com.jalvinor.presenter.modle.ProgressArtiveModle
import com.jalvinor.presenter.modle.PublishModle
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.ShareModle
import com.jalvinor.presenter.modle.ShareOpenModle
import com.jalvinor.presenter.modle.SignModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.presenter.modle.TransmitModle
import com.jalvinor.presenter.modle.UserInfoModile
import com.jalvinor.presenter.modle.UserJsonModle
import com.jalvinor.presenter.modle.WithDrawModle
import com.jalvinor.utils.data.ParamBean
import com.jalvinor.utils.net.RetrofitHelper
import com.jalvinor.utils.scrypt.AESUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * Declared as a Kotlin object, so apiService and lastTime are single process-wide values shared by
 * every caller and thread.
 */
object ApiManager{

    /**
     * Null until first use or until updateApiService replaces it. Volatile, so the double-checked
     * read in getInstance sees a fully built service.
     */
    @Volatile
    private var apiService : ApiService?= null
    /**
     * 上次请求时间
     */
    private var lastTime = 0L
    /**
     * Returns a nullable type, which is why every wrapper below calls the service through ?. and
     * keeps a fallback Observable for the null case.
     */
    private fun getInstance(): ApiService? {
        // The first check runs without the lock, so once the service exists, calls pay only for a
        // volatile read.
        if (apiService == null) {
            // Locks on the ApiService class object, so two threads that both saw null cannot both
            // build a Retrofit client.
            synchronized(ApiService::class.java) {
                // Checked again inside the lock because another thread may have built the service
                // while this one waited.
                if (apiService == null) {
                    // Only this path binds to BASE_URL. If updateApiService has already stored a
                    // backup-bound service, apiService is non-null and this block is skipped, so
                    // the backup host stays in use.
                    apiService = RetrofitHelper
                            .instance
                            .initRetrofit(BaseApplication.context, GlobalConfig.BASE_URL)
                            .create(ApiService::class.java)
                }
            }
        }
        // May return a service created by updateApiService rather than by the block above.
        return apiService
    }

    //切换到备用域名
    fun updateApiService() {
        // Replaces the cached service unconditionally, with no null check. Every later call
        // through getInstance goes to BASE_URL_BACKUP until the process restarts, because nothing here
        // switches back.
        apiService = RetrofitHelper
                .instance
                .initRetrofit(BaseApplication.context, GlobalConfig.BASE_URL_BACKUP)
                .create(ApiService::class.java)
    }

    /**
     * Sends only the timestamp parameter. It returns AdConfigModle, the same type activityConfig
     * returns, but through the service's index_url method.
     */
    fun index_url(): Observable<AdConfigModle> {
        // The parameter string is built and encrypted when this wrapper is called, not on
        // subscribe, so the time value is fixed at that moment and re-subscribing to the same
        // Observable reuses it.
        val observable = getInstance()?.index_url(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        // A null means getInstance returned null or the service call returned null; either way no
        // request is described by an Observable.
        if (observable != null) {
            return observable
        }
        // Observable.just emits this one default-built model and completes, so an observer sees a
        // success carrying default field values instead of an error.
        return Observable.just(AdConfigModle())
    }

    /**
     * Same request shape as index_url, with only the time parameter; the fallback is an empty
     * ShareLogoModle.
     */
    fun little_tail(): Observable<ShareLogoModle> {
        val observable = getInstance()?.little_tail(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ShareLogoModle())
    }

    /**
     * 交流社群
     */
    fun little_tail_qun(): Observable<ShareLogoModle> {
        // Sends the same time-only parameters as little_tail but to the service's little_tail_qun
        // method; both results parse into ShareLogoModle.
        val observable = getInstance()?.little_tail_qun(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ShareLogoModle())
    }

    /**
     * Feeds doToadayArticle. A caller that subscribes to this directly bypasses the ten-minute
     * throttle and does not update GlobalConfig.updataCount.
     */
    fun today_article(): Observable<CountBeanModle> {
        val observable = getInstance()?.today_article(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(CountBeanModle())
    }

    /**
     * Fire-and-forget refresh of GlobalConfig.updataCount that sends at most one request per
     * 600000 ms, which is ten minutes. It returns nothing, so callers cannot observe success or
     * failure.
     */
    fun doToadayArticle() {
        // Worked example: lastTime starts at 0, so the first call always passes. A second call
        // 300000 ms later gives 300000 <= 600000 and returns early, while a call 600001 ms after
        // the first goes ahead.
        val nowTime = System.currentTimeMillis()
        //更新间隔为10分钟
        if (nowTime - lastTime <= 600000) return
        // lastTime moves forward before the request is made, so a request that fails still blocks
        // further attempts for the next ten minutes.
        lastTime = nowTime
        // The request runs on the io scheduler and the callbacks run on the Android main thread,
        // so GlobalConfig.updataCount is written from the main thread.
        today_article().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CountBeanModle>() {
                    // The count is stored as text via toString, so readers of updataCount get a
                    // String, not a number.
                    override fun onSuccess(o: CountBeanModle) {
                        GlobalConfig.updataCount = o.count.toString()
                    }

                    // Errors are ignored, so updataCount keeps whatever value it had before the
                    // failed request.
                    override fun onError(errorType: Int, msg: String?) {
                    }
                })
    }

    /**
     * The imei argument goes in unchanged under the key "imei", ahead of the time entry; the
     * fallback is a plain BaseModle.
     */
    fun first(imei: String): Observable<BaseModle> {
        val observable = getInstance()?.first(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("imei",imei),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(BaseModle())
    }

    /**
     * Takes no arguments beyond the shared token and timestamp; the fallback AuditModle carries
     * default values.
     */
    fun audit(): Observable<AuditModle> {
        val observable = getInstance()?.audit(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(AuditModle())
    }

    /**
     * The Int article_type is sent as its decimal string, so 3 becomes "3" under the key
     * "article_type".
     */
    fun article(article_type:Int): Observable<ArticleTypeModle> {
        val observable = getInstance()?.article(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("article_type",article_type.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ArticleTypeModle())
    }

    /**
     * The parameters go in the order catid, page, time; for example catid 5 and page 1 become the
     * strings "5" and "1".
     */
    fun articlelist(catid:Int,page:Int): Observable<ArticleModle> {
        val observable = getInstance()?.articlelist(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("catid",catid.toString()),ParamBean("page",page.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ArticleModle())
    }

    /**
     * Sends exactly the same word, page and time parameters as search, but to the service's
     * my_search method; both return ArticleModle.
     */
    fun my_search(word:String,page:Int): Observable<ArticleModle> {
        val observable = getInstance()?.my_search(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("word",word),ParamBean("page",page.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ArticleModle())
    }

    /**
     * type is already a String and is sent unchanged, unlike page, which is converted with
     * toString.
     */
    fun seniority_article(type:String,page:Int): Observable<ArticleModle> {
        val observable = getInstance()?.seniority_article(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type),ParamBean("page",page.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ArticleModle())
    }

    /**
     * The word string goes in unchanged; only page is converted, so page 2 becomes "2".
     */
    fun search(word:String,page:Int): Observable<ArticleModle> {
        val observable = getInstance()?.search(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("word",word),ParamBean("page",page.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ArticleModle())
    }

    /**
     * The key here is "articleid" with no underscore, while contribute_del, article_collect and
     * collect_del send the same kind of id under "article_id".
     */
    fun articledetail(articleid:Int): Observable<ArticleDetailModle> {
        val observable = getInstance()?.articledetail(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("articleid",articleid.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ArticleDetailModle())
    }
    
    /**
     * The Int type is converted to text, so type 0 is sent as "0"; the fallback is an empty
     * DynamicsModle.
     */
    fun dynamics(type:Int): Observable<DynamicsModle> {
        val observable = getInstance()?.dynamics(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(DynamicsModle())
    }

    /**
     * Sends z_id as a string under the key "z_id"; the fallback DyContentModle has default values.
     */
    fun problemContent(z_id:Int): Observable<DyContentModle> {
        val observable = getInstance()?.problemContent(
                GlobalConfig.login_ToKen,
            AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("z_id",z_id.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(DyContentModle())
    }

    /**
     * title, content and phone are sent as given, in that order, followed by the time entry.
     */
    fun feedback(title:String,content:String,phone:String): Observable<BaseModle> {
        val observable = getInstance()?.feedback(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("title",title),ParamBean("content",content),ParamBean("phone",phone),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(BaseModle())
    }

    /**
     * The wrapper's name differs from the service method it calls: it calls getQQKey, and the
     * result parses into CustomerModle.
     */
    fun getCustomer(): Observable<CustomerModle> {
        val observable = getInstance()?.getQQKey(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(CustomerModle())
    }

    /**
     * Time-only request whose result is a UserJsonModle; userInfo uses the same parameters but
     * returns UserInfoModile.
     */
    fun index(): Observable<UserJsonModle> {
        val observable = getInstance()?.index(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(UserJsonModle())
    }

    /**
     * type is sent as given and page as its decimal string, under the keys "type" and "page".
     */
    fun income_record(type:String,page:Int): Observable<IncomeRecordModle> {
        val observable = getInstance()?.income_record(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type),ParamBean("page",page.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(IncomeRecordModle())
    }

    /**
     * Sends one String type plus the time; the fallback is an empty SeniorityModle.
     */
    fun seniority(type:String): Observable<SeniorityModle> {
        val observable = getInstance()?.seniority(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(SeniorityModle())
    }

    /**
     * Time-only request; the fallback is a default UserInfoModile.
     */
    fun userInfo(): Observable<UserInfoModile> {
        val observable = getInstance()?.userInfo(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(UserInfoModile())
    }

    /**
     * All three Int arguments are sent as decimal strings in the order money, type, my_voucherid;
     * for example 10, 1 and 0 become "10", "1" and "0".
     */
    fun money(money:Int, type:Int, my_voucherid:Int): Observable<IncomeResultModle> {
        val observable = getInstance()?.money(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("money",money.toString()),ParamBean("type",type.toString()),ParamBean("my_voucherid",my_voucherid.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(IncomeResultModle())
    }

    /**
     * This json object (type, page, channel) is built but never sent. Only the encrypted parameter
     * list below goes to the server; JsonParamsHelper adds the channel to it.
     */
    fun bill(type:String,page:Int): Observable<WithDrawModle> {
        val json = JSONObject()
        json.put("type", type)
        json.put("page", page)
        json.put("channel", GlobalConfig.CHANNEL_KEY)
        val observable = getInstance()?.bill(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type),ParamBean("page",page.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        // The fallback is an empty WithDrawModle, while money_view falls back to IncomeModle.
        return Observable.just(WithDrawModle())
    }

    /**
     * As in bill, the channel JSON is built but not used. The request carries the timestamp, and
     * JsonParamsHelper adds the channel.
     */
    fun money_view(): Observable<IncomeModle> {
        val json = JSONObject()
        json.put("channel", GlobalConfig.CHANNEL_KEY)
        val observable = getInstance()?.money_view(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(IncomeModle())
    }

    /**
     * first_id is a String and goes into the request unchanged; the result is a plain BaseModle.
     */
    fun boundTeacher(first_id:String): Observable<BaseModle> {
        val observable = getInstance()?.boundTeacher(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("first_id",first_id),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(BaseModle())
    }

    /**
     * Time-only request; invite_list fetches the paged list that goes with it.
     */
    fun invite(): Observable<InviteModle> {
        val observable = getInstance()?.invite(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(InviteModle())
    }

    /**
     * page is placed before order, and both are converted from Int to text.
     */
    fun invite_list(page: Int,order: Int): Observable<ApprenticeModle> {
        val observable = getInstance()?.invite_list(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("page",page.toString()),ParamBean("order",order.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ApprenticeModle())
    }

    /**
     * Time-only request returning InformModle.
     */
    fun inform(): Observable<InformModle> {
        val observable = getInstance()?.inform(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(InformModle())
    }

    /**
     * Time-only request returning SetContentModle.
     */
    fun set_content(): Observable<SetContentModle> {
        val observable = getInstance()?.set_content(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(SetContentModle())
    }

    /**
     * Time-only request returning JiangeModle.
     */
    fun jiange(): Observable<JiangeModle> {
        val observable = getInstance()?.jiange(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(JiangeModle())
    }

    /**
     * Time-only request returning TitleModle, separate from activityConfig despite the similar
     * name.
     */
    fun activity(): Observable<TitleModle> {
        val observable = getInstance()?.activity(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(TitleModle())
    }

    /**
     * Calls the service's ad_config method, not one named activityConfig, and shares the
     * AdConfigModle result type with index_url.
     */
    fun activityConfig(): Observable<AdConfigModle> {
        val observable = getInstance()?.ad_config(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(AdConfigModle())
    }
    
    /**
     * Time-only request returning ContestModle.
     */
    fun megagame(): Observable<ContestModle> {
        val observable = getInstance()?.megagame(
                GlobalConfig.login_ToKen,
            AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ContestModle())
    }

    /**
     * Time-only request returning the PacketModle list; get_pack then takes a single pack_id.
     */
    fun my_packet(): Observable<PacketModle> {
        val observable = getInstance()?.my_packet(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(PacketModle())
    }

    /**
     * pack_id is sent as its decimal string under the key "pack_id".
     */
    fun get_pack(pack_id:Int): Observable<PacketResultModle> {
        val observable = getInstance()?.get_pack(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("pack_id",pack_id.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(PacketResultModle())
    }

    /**
     * Takes no arguments; only the token and timestamp go out.
     */
    fun receive_award(): Observable<BaseModle> {
        val observable = getInstance()?.receive_award(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(BaseModle())
    }

    /**
     * Only the page number and time are sent; the fallback is an empty PackageDetalModle.
     */
    fun pack_list(page:Int): Observable<PackageDetalModle> {
        val observable = getInstance()?.pack_list(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("page",page.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(PackageDetalModle())
    }

    /**
     * Time-only request returning ProgressArtiveModle.
     */
    fun progress(): Observable<ProgressArtiveModle> {
        val observable = getInstance()?.progress(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ProgressArtiveModle())
    }

    /**
     * Time-only request returning TransmitModle.
     */
    fun transmit(): Observable<TransmitModle> {
        val observable = getInstance()?.transmit(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(TransmitModle())
    }

    /**
     * Returns CardModle, the same type my_voucher returns, but sends no type filter.
     */
    fun voucher_list(): Observable<CardModle> {
        val observable = getInstance()?.voucher_list(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(CardModle())
    }

    /**
     * The same CardModle result as voucher_list, filtered by a String type sent unchanged.
     */
    fun my_voucher(type:String): Observable<CardModle> {
        val observable = getInstance()?.my_voucher(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("type",type),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(CardModle())
    }

    /**
     * The argument is named cardId here but is sent under the key "id".
     */
    fun get_voucher(cardId:Int): Observable<BaseModle> {
        val observable = getInstance()?.get_voucher(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("id",cardId.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(BaseModle())
    }

    /**
     * Time-only request; sign_info reads the related state as a SignModle.
     */
    fun sign(): Observable<BaseModle> {
        val observable = getInstance()?.sign(
                GlobalConfig.login_ToKen,
            AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(BaseModle())
    }

    /**
     * Time-only request returning SignModle.
     */
    fun sign_info(): Observable<SignModle> {
        val observable = getInstance()?.sign_info(
                GlobalConfig.login_ToKen,
            AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(SignModle())
    }

    /**
     * Time-only request returning ShareOpenModle.
     */
    fun share_record_button(): Observable<ShareOpenModle> {
        val observable = getInstance()?.share_record_button(
                GlobalConfig.login_ToKen,
            AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ShareOpenModle())
    }

    /**
     * Sends article_id and share_type as decimal strings, in that order, before the time entry.
     */
    fun shareRecord(article_id:Int,share_type:Int): Observable<ShareModle> {
        val observable = getInstance()?.shareRecord(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("article_id",article_id.toString()),ParamBean("share_type",share_type.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ShareModle())
    }

    /**
     * Time-only request returning PublishModle.
     */
    fun contribute(): Observable<PublishModle> {
        val observable = getInstance()?.contribute(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(PublishModle())
    }

    /**
     * c_url is sent unchanged and article_type as text; for example a type of 2 goes out as "2".
     */
    fun contribute_add(c_url:String,article_type:Int): Observable<BaseModle> {
        val observable = getInstance()?.contribute_add(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("c_url",c_url),ParamBean("article_type",article_type.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(BaseModle())
    }

    /**
     * Paged list that parses into ArticleModle, like search and collect_list.
     */
    fun contribute_list(page:Int): Observable<ArticleModle> {
        val observable = getInstance()?.contribute_list(
                GlobalConfig.login_ToKen,
            AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("page",page.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ArticleModle())
    }

    /**
     * The articleid argument is sent under the key "article_id", not "articleid" as in
     * articledetail.
     */
    fun contribute_del(articleid:Int): Observable<BaseModle> {
        val observable = getInstance()?.contribute_del(
                GlobalConfig.login_ToKen,
            AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("article_id",articleid.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(BaseModle())
    }

    /**
     * Uses the same "article_id" key and BaseModle result as collect_del.
     */
    fun article_collect(articleid:Int): Observable<BaseModle> {
        val observable = getInstance()?.article_collect(
                GlobalConfig.login_ToKen,
            AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("article_id",articleid.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(BaseModle())
    }

    /**
     * Mirrors article_collect with the same key and result type, through the service's collect_del
     * method.
     */
    fun collect_del(articleid:Int): Observable<BaseModle> {
        val observable = getInstance()?.collect_del(
                GlobalConfig.login_ToKen,
            AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("article_id",articleid.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(BaseModle())
    }

    /**
     * Only page and time are sent; the result shares the ArticleModle type with the article lists
     * above.
     */
    fun collect_list(page:Int): Observable<ArticleModle> {
        val observable = getInstance()?.collect_list(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("page",page.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(ArticleModle())
    }

    /**
     * Returns IncomeRecordModle2, not the IncomeRecordModle that income_record uses.
     */
    fun everyday_detail(page:Int): Observable<IncomeRecordModle2> {
        val observable = getInstance()?.everyday_detail(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("page",page.toString()),ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(IncomeRecordModle2())
    }

    /**
     * Time-only request returning BooksModle; the fallback is an empty BooksModle.
     */
    fun set_books(): Observable<BooksModle> {
        val observable = getInstance()?.set_books(
                GlobalConfig.login_ToKen,
                AESUtils.encrypt(JsonParamsHelper.creatRequestParams(arrayListOf(ParamBean("time",System.currentTimeMillis().toString()))), GlobalConfig.DES_KEY))
        if (observable != null) {
            return observable
        }
        return Observable.just(BooksModle())
    }

}
