/*
 * Declares the main app's endpoints as GET calls, each returning an RxJava Observable of a reply
 * model. ApiManager.my_packet() takes no arguments, so ApiManager wraps these calls and fills in
 * token and content itself. Callers then subscribe through BaseObserver.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.modle.BaseModle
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

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Every call sends the login token in the xytoken header and the AES-encrypted parameters in the
 * content query; the path is "web/" plus the method name.
 */
interface ApiService {
    /**
     * Returns AdConfigModle, the same model as ad_config; only the call that filled it tells link
     * rows from activity rows.
     */
    @GET("web/index_url")
    fun index_url(@Header("xytoken") token: String, @Query("content") content: String): Observable<AdConfigModle>

    /**
     * Shares ShareLogoModle with little_tail_qun; the method chosen decides which reply comes
     * back.
     */
    @GET("web/little_tail")
    fun little_tail(@Header("xytoken") token: String, @Query("content") content: String): Observable<ShareLogoModle>

    /**
     * Same reply type as little_tail.
     */
    @GET("web/little_tail_qun")
    fun little_tail_qun(@Header("xytoken") token: String, @Query("content") content: String): Observable<ShareLogoModle>

    /**
     * Replies with CountBeanModle, not one of the article list models.
     */
    @GET("web/today_article")
    fun today_article(@Header("xytoken") token: String, @Query("content") content: String): Observable<CountBeanModle>

    /**
     * Only a BaseModle comes back, so a caller can read just status, code, msg and qq.
     */
    @GET("web/first")
    fun first(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * Replies with AuditModle.
     */
    @GET("web/audit")
    fun audit(@Header("xytoken") token: String, @Query("content") content: String): Observable<AuditModle>

    /**
     * Returns ArticleTypeModle, a model distinct from the ArticleModle lists below.
     */
    @GET("web/article")
    fun article(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleTypeModle>

    /**
     * One of six calls returning ArticleModle (with my_search, seniority_article, search,
     * contribute_list and collect_list), so code that reads that model serves all six.
     */
    @GET("web/articlelist")
    fun articlelist(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    /**
     * Same ArticleModle reply as articlelist.
     */
    @GET("web/my_search")
    fun my_search(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    /**
     * Same ArticleModle reply as articlelist.
     */
    @GET("web/seniority_article")
    fun seniority_article(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    /**
     * Same ArticleModle reply as articlelist.
     */
    @GET("web/search")
    fun search(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    /**
     * ArticleDetailModle: content_type 1 means content holds HTML, while 2 to 4 use frame_url.
     * collect_type 1 marks the article as collected.
     */
    @GET("web/articledetail")
    fun articledetail(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleDetailModle>

    /**
     * Replies with DynamicsModle.
     */
    @GET("web/dynamics")
    fun dynamics(@Header("xytoken") token: String, @Query("content") content: String): Observable<DynamicsModle>

    /**
     * Replies with DyContentModle.
     */
    @GET("web/problemContent")
    fun problemContent(@Header("xytoken") token: String, @Query("content") content: String): Observable<DyContentModle>

    /**
     * Status-only BaseModle reply.
     */
    @GET("web/feedback")
    fun feedback(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * Replies with CustomerModle.
     */
    @GET("web/getQQKey")
    fun getQQKey(@Header("xytoken") token: String, @Query("content") content: String): Observable<CustomerModle>

    /**
     * Replies with UserJsonModle.
     */
    @GET("web/index")
    fun index(@Header("xytoken") token: String, @Query("content") content: String): Observable<UserJsonModle>

    /**
     * IncomeRecordModle: income rows plus header totals. everyday_detail uses the separate
     * IncomeRecordModle2.
     */
    @GET("web/income_record")
    fun income_record(@Header("xytoken") token: String, @Query("content") content: String): Observable<IncomeRecordModle>

    /**
     * SeniorityModle: the user's own row plus the ranked list.
     */
    @GET("web/seniority")
    fun seniority(@Header("xytoken") token: String, @Query("content") content: String): Observable<SeniorityModle>

    /**
     * Replies with UserInfoModile.
     */
    @GET("web/userInfo")
    fun userInfo(@Header("xytoken") token: String, @Query("content") content: String): Observable<UserInfoModile>

    /**
     * The withdraw request. With status -100 and code 10045, the url and content of
     * IncomeResultModle lead to WeChat binding.
     */
    @GET("web/money")
    fun money(@Header("xytoken") token: String, @Query("content") content: String): Observable<IncomeResultModle>

    /**
     * Replies with WithDrawModle.
     */
    @GET("web/bill")
    fun bill(@Header("xytoken") token: String, @Query("content") content: String): Observable<WithDrawModle>

    /**
     * IncomeModle: the withdraw amounts (typelist), the payout ways (list), the balances and the
     * rules in msg.
     */
    @GET("web/money_view")
    fun money_view(@Header("xytoken") token: String, @Query("content") content: String): Observable<IncomeModle>

    /**
     * Status-only BaseModle reply.
     */
    @GET("web/boundTeacher")
    fun boundTeacher(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * Replies with InviteModle.
     */
    @GET("web/invite")
    fun invite(@Header("xytoken") token: String, @Query("content") content: String): Observable<InviteModle>

    /**
     * Replies with ApprenticeModle.
     */
    @GET("web/invite_list")
    fun invite_list(@Header("xytoken") token: String, @Query("content") content: String): Observable<ApprenticeModle>

    /**
     * InformModle carries only the notice text in content.
     */
    @GET("web/inform")
    fun inform(@Header("xytoken") token: String, @Query("content") content: String): Observable<InformModle>

    /**
     * Replies with SetContentModle.
     */
    @GET("web/set_content")
    fun set_content(@Header("xytoken") token: String, @Query("content") content: String): Observable<SetContentModle>

    /**
     * JiangeModle.jiange gives the hours between two article dialogs, as a Long.
     */
    @GET("web/jiange")
    fun jiange(@Header("xytoken") token: String, @Query("content") content: String): Observable<JiangeModle>

    /**
     * Replies with TitleModle.
     */
    @GET("web/activity")
    fun activity(@Header("xytoken") token: String, @Query("content") content: String): Observable<TitleModle>

    /**
     * Same AdConfigModle type as index_url.
     */
    @GET("web/ad_config")
    fun ad_config(@Header("xytoken") token: String, @Query("content") content: String): Observable<AdConfigModle>

    /**
     * ContestModle: the rules as HTML and the ranking; a row with empty money is a placeholder.
     */
    @GET("web/megagame")
    fun megagame(@Header("xytoken") token: String, @Query("content") content: String): Observable<ContestModle>

    /**
     * PacketModle: the tree's packets, each with a status of 0 (unopened) or 1 (opened).
     */
    @GET("web/my_packet")
    fun my_packet(@Header("xytoken") token: String, @Query("content") content: String): Observable<PacketModle>

    /**
     * PacketResultModle holds only the money of the opened packet.
     */
    @GET("web/get_pack")
    fun get_pack(@Header("xytoken") token: String, @Query("content") content: String): Observable<PacketResultModle>

    /**
     * Status-only reply; RiceTreePresenter shows its msg.
     */
    @GET("web/receive_award")
    fun receive_award(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * PackageDetalModle holds one page, and its list starts as an empty ArrayList rather than
     * null.
     */
    @GET("web/pack_list")
    fun pack_list(@Header("xytoken") token: String, @Query("content") content: String): Observable<PackageDetalModle>

    /**
     * Replies with ProgressArtiveModle.
     */
    @GET("web/progress")
    fun progress(@Header("xytoken") token: String, @Query("content") content: String): Observable<ProgressArtiveModle>

    /**
     * Replies with TransmitModle.
     */
    @GET("web/transmit")
    fun transmit(@Header("xytoken") token: String, @Query("content") content: String): Observable<TransmitModle>

    /**
     * Shares CardModle with my_voucher.
     */
    @GET("web/voucher_list")
    fun voucher_list(@Header("xytoken") token: String, @Query("content") content: String): Observable<CardModle>

    /**
     * Same CardModle reply as voucher_list.
     */
    @GET("web/my_voucher")
    fun my_voucher(@Header("xytoken") token: String, @Query("content") content: String): Observable<CardModle>

    /**
     * Status-only BaseModle reply.
     */
    @GET("web/get_voucher")
    fun get_voucher(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * Status-only BaseModle reply; sign_info returns the details.
     */
    @GET("web/sign")
    fun sign(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * Replies with SignModle.
     */
    @GET("web/sign_info")
    fun sign_info(@Header("xytoken") token: String, @Query("content") content: String): Observable<SignModle>

    /**
     * Replies with ShareOpenModle.
     */
    @GET("web/share_record_button")
    fun share_record_button(@Header("xytoken") token: String, @Query("content") content: String): Observable<ShareOpenModle>

    /**
     * Replies with ShareModle.
     */
    @GET("web/shareRecord")
    fun shareRecord(@Header("xytoken") token: String, @Query("content") content: String): Observable<ShareModle>

    /**
     * Replies with PublishModle.
     */
    @GET("web/contribute")
    fun contribute(@Header("xytoken") token: String, @Query("content") content: String): Observable<PublishModle>

    /**
     * Status-only BaseModle reply.
     */
    @GET("web/contribute_add")
    fun contribute_add(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * Same ArticleModle reply as articlelist.
     */
    @GET("web/contribute_list")
    fun contribute_list(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    /**
     * Status-only BaseModle reply.
     */
    @GET("web/contribute_del")
    fun contribute_del(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * Status-only BaseModle reply; collect_del undoes it.
     */
    @GET("web/article_collect")
    fun article_collect(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * Status-only BaseModle reply.
     */
    @GET("web/collect_del")
    fun collect_del(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>

    /**
     * Same ArticleModle reply as articlelist.
     */
    @GET("web/collect_list")
    fun collect_list(@Header("xytoken") token: String, @Query("content") content: String): Observable<ArticleModle>

    /**
     * Replies with IncomeRecordModle2, not IncomeRecordModle.
     */
    @GET("web/everyday_detail")
    fun everyday_detail(@Header("xytoken") token: String, @Query("content") content: String): Observable<IncomeRecordModle2>

    /**
     * Replies with BooksModle.
     */
    @GET("web/set_books")
    fun set_books(@Header("xytoken") token: String, @Query("content") content: String): Observable<BooksModle>
}
