/*
 * Declares the Retrofit endpoints for login, phone binding, sign-in, feedback, payment and
 * withdrawal data; RetrofitHelper turns it into a proxy that the presenters and model subscribe
 * to. Most methods return an RxJava Observable of BaseResult. Three return a Retrofit Call of
 * ResponseData, which runs only when the caller executes or enqueues it. submitFeedback returns
 * the raw ResponseBody for the caller to parse. Paths without a leading slash resolve against the
 * base URL's path, while those starting with / resolve from the host root.
 */
package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import com.renmelio.common.fastread.doudou.common.bean.TaskInfo;
import com.renmelio.common.fastread.doudou.common.bean.UserData;
import com.renmelio.common.fastread.doudou.common.bean.UserInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.RedPointsInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInData;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.bean.UserBaseInfoRequestParam;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.personal.fastread.doudou.module.login.bean.AliAuthParams;
import com.renmelio.personal.fastread.doudou.module.login.bean.BindInfoBean;
import com.renmelio.personal.fastread.doudou.module.login.bean.SSOLoginStatusBean;
import com.renmelio.personal.fastread.doudou.module.login.retrofit.params.BindLoginRequestParam;
import com.renmelio.personal.fastread.doudou.module.personal.bean.AccessTokenBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.BonusPool;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CashRecordInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ConfigBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CustomerServiceInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.EveryDayDialogInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.FAQBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.FeedbackBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.FrequentlyAskedQuestion;
import com.renmelio.personal.fastread.doudou.module.personal.bean.GlobalConfigBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.HasGotRedbagResultBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.LoginData;
import com.renmelio.personal.fastread.doudou.module.personal.bean.MakeMoneyConfig;
import com.renmelio.personal.fastread.doudou.module.personal.bean.PayConfig;
import com.renmelio.personal.fastread.doudou.module.personal.bean.QuestionCategory;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ReadFeedbackBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.RedbagResultBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.RevenueBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ServerConfigBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.SignInFinishBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.SignInRequestParams;
import com.renmelio.personal.fastread.doudou.module.personal.bean.SignResult;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.WithdrawalInfo;

import java.util.List;
import java.util.Map;

public interface PersonCenterService {

    @FormUrlEncoded
    @POST("app/phone/sendmsg")
    Observable<BaseResult<String>> getValidateCode(@Field("phone") String phone);

    /**
     * Overload of getValidateCode with a different path, taking an arbitrary map of form fields
     * instead of the single phone field.
     */
    @FormUrlEncoded
    @POST("app/phone/sendmsg/60")
    Observable<BaseResult<String>> getValidateCode(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("app/quxiaoshuo/users/mobile_login")
    Observable<BaseResult<LoginData>> mobile_login(@Field("phone") String phone, @Field("code") String code, @Field("is_change") String isChange);

    /**
     * The trailing underscore sets it apart from the POST checkPhone below, which hits a different
     * path and returns a user list rather than a token bean.
     */
    @GET("app/qksuser/checkphone")
    Observable<BaseResult<AccessTokenBean>> checkPhone_(@Query("phone") String phone, @Query("ignore_code") String ignoreCode);

    @FormUrlEncoded
    @POST("app/quxiaoshuo/users/bind_mobile")
    Observable<BaseResult<LoginData>> bind_mobile(@Field("phone") String phone, @Field("code") String code, @Field("is_change") String isChange);

    @FormUrlEncoded
    @POST("app/quxiaoshuo/users/flash_check")
    Observable<BaseResult<LoginData>> flashLogin(@Field("shan_yan") String shanyan, @Field("is_change") String isChange);

    @FormUrlEncoded
    @POST("app/quxiaoshuo/users/wechat_login")
    Observable<BaseResult<LoginData>> wechat_login(@Field("type") String type, @Field("openid") String openid, @Field("access_token") String access_token, @Field("is_change") String isChange);

    @FormUrlEncoded
    @POST("app/quxiaoshuo/users/bind_wechat")
    Observable<BaseResult<LoginData>> bind_wechat(@Field("type") String type, @Field("openid") String openid, @Field("access_token") String access_token);

    /**
     * encoded = true tells Retrofit not to percent-encode the converted params value again, so
     * that string must already be URL-safe.
     */
    @GET("app/suggest/lists")
    Observable<BaseResult<List<FeedbackBean>>> feedbackList(@Query(value = "placeholder", encoded = true) @Obj PageRequestParams params);


    /**
     * Each map key becomes a form field name as it is.
     */
    @FormUrlEncoded
    @POST("app/user/edit")
    Observable<BaseResult<String>> modifyUserBaseInfo(@FieldMap Map<String, String> param);

    /**
     * getUserBaseInfo is overloaded: this GET sends a request-params object as a pre-encoded
     * query, while the POST below sends a form map to another path.
     */
    @GET("app/user/qxs_baseinfo")
    Observable<BaseResult<UserData>> getUserBaseInfo(@Query(value = "placeholder", encoded = true) @Obj UserBaseInfoRequestParam requestParam);

    @FormUrlEncoded
    @POST("app/quxiaoshuo/users/user_info")
    Observable<BaseResult<UserData>> getUserBaseInfo(@FieldMap Map<String, String> param);

    /**
     * 获取签到信息
     */
    @GET("app/appqxsusersignin/usersign")
    Observable<BaseResult<SignInData>> getSignData();

    /**
     * 签到完成
     */
    @GET("app/quxiaoshuo/v300/task/complated")
    Observable<BaseResult<SignInFinishBean>> signIn(@Query("placeholder") @Obj SignInRequestParams params);

    /**
     * 获取服务器配置
     */
    @GET("app/switchcraft/config")
    Observable<BaseResult<ServerConfigBean>> getSwitchConfigs();

    /**
     * 获取第三方登录信息
     */
    @GET("app/extract/bindinfo")
    Observable<BaseResult<List<BindInfo>>> getAccountBindInfo();

    /**
     * 未广告支付配置
     */
    @GET("yd/appfreepayconf/lists")
    Observable<BaseResult<List<PayConfig>>> getNoADPayConfig();

    /**
     * 支付配置
     */
    @GET("app/wechatpayconf/lists")
    Observable<BaseResult<List<PayConfig>>> getPayConfig();

    /**
     * 常见问题分类
     */
    @GET("app/questioncategory/lists")
    Observable<BaseResult<List<QuestionCategory>>> getQuestionCategory();

    /**
     * 常见问题列表
     */
    @GET("app/question/lists")
    Observable<BaseResult<List<FrequentlyAskedQuestion>>> getFrequentlyAskedQuestion(@Query("category_id") String categoryId);

    /**
     * 提交意见反馈
     */
    @FormUrlEncoded
    @POST("app/suggest/qxs_add")
    Observable<ResponseBody> submitFeedback(@FieldMap Map<String, String> params);

    /**
     * 获取 支付宝签名授权参数
     */
    @GET("app/extract/alipayauth")
    Observable<BaseResult<AliAuthParams>> getAliAuthParams();

    /**
     * post 支付宝签名授权参数
     *
     * @param appAuthCode 授权码
     */
    @FormUrlEncoded
    @POST("app/extract/alipayBindV1")
    Observable<BaseResult<String>> postAlipayAuthCode(@Field("app_auth_code") String appAuthCode);

    /**
     * 获取用户提现、收益信息
     */
    @GET("app/quxiaoshuo/user/show_incomes")
    Observable<BaseResult<RevenueBean>> getRevenueInfo();

    /**
     * The leading slash makes this path absolute from the host root, and category_id is fixed in
     * the URL rather than passed in.
     */
    @GET("/app/question/lists?category_id=23")
    Observable<BaseResult<List<FAQBean>>> getFAQ();

    /**
     * APP弹窗
     */
    @GET("app/apppopup/popup?type_name=qidong_tanchuang")
    Call<ResponseData<EveryDayDialogInfo>> getEveryDayDialogInfo();

    /**
     * 获取客服QQ号
     */
    @GET("app/customerqq/customer")
    Call<ResponseData<CustomerServiceInfo>> getCustomerServiceQQ();

    /**
     * 每日签到
     */
    @GET("/app/quxiaoshuo/red_packet/seven_days")
    Observable<BaseResult<RedbagResultBean>> getSignCashRedbag();

    /**
     * 查询本周领取记录
     * 每日签到
     */
    @GET("/app/quxiaoshuo/red_packet/seven_days_got")
    Observable<BaseResult<HasGotRedbagResultBean>> hasGotSignCashRedbag();

    /**
     * 上报PV和UV
     */
    @GET("app/userstart/add")
    Observable<BaseResult<String>> pVUVLaunchApp();

    /**
     * 客户端获取用户配置信息
     */
    @GET("app/quxiaoshuo/ruler/global_confiures")
    Observable<BaseResult<GlobalConfigBean>> getGlobalConfigs();

    /**
     * 是否开启了赚钱
     */
    @GET("app/task/isopen")
    Observable<BaseResult<MakeMoneyConfig>> getMakeMoneyConfig();

    /**
     * The static __flush_cache=1 stays in the URL and is_filter is appended after it; a null
     * isFilter leaves that parameter out.
     */
    @GET("app/quxiaoshuo/v300/task/lists?__flush_cache=1")
    Observable<BaseResult<List<TaskInfo>>> getTaskList(@Query("is_filter") String isFilter);

    /**
     * Subscribed by PersonCenterModel.getConfig, which forwards only results that pass
     * BaseResult.isNotNull.
     */
    @GET("yd/app/istestappversion")
    Observable<BaseResult<ConfigBean>> getConfig();

    /**
     * 查询本周签到状态
     */
    @GET("app/quxiaoshuo/v300/task/task_sign_in?__flush_cache=1")
    Observable<BaseResult<SignResult>> getSignInfo();

    /**
     * Subscribed by PersonCenterPresenter.checkReadFeedback with the caller's own observer.
     */
    @GET("app/suggestreply/is_read")
    Observable<BaseResult<ReadFeedbackBean>> checkReadFeedback();

    @GET("app/bonuspools/one")
    Observable<BaseResult<BonusPool>> getBonuspools();


    @GET("app/usersso/login_status")
    Observable<BaseResult<SSOLoginStatusBean>> changeSSOLogin();

    /**
     * 提现明细
     */
    @GET("app/userrmb/lists")
    Call<ResponseData<List<CashRecordInfo>>> getCashRecord();

    /**
     * 用户第三方登录绑定关系
     */
    @POST("app/qksuser/bind")
    Observable<BaseResult<BindInfoBean>> bindLogin(@Body @Obj BindLoginRequestParam extraParams);


    /**
     * 查看提现记录
     */
    @GET("app/quxiaoshuo/extract/lists")
    Observable<BaseResult<WithdrawalInfo>> getWithdrawalInfo();

    /**
     * 点击是否有帮助
     */
    @FormUrlEncoded
    @POST("/app/question/click")
    Observable<BaseResult<String>> isQuesttionHelp(@Field("id") String id, @Field("help_status") String helpStatus);

    /**
     * checkPhone and changePhone take the same phone and code form map built by the presenter;
     * only the path differs.
     */
    @FormUrlEncoded
    @POST("app/user/checkPhone")
    Observable<BaseResult<List<UserInfo>>> checkPhone(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("app/user/changePhone")
    Observable<BaseResult<List<UserInfo>>> changePhone(@FieldMap Map<String, String> param);

    /**
     * A GET, so the phone, the verification code and invitation_code all travel as URL query
     * parameters; the presenter passes its shareId as invitationCode.
     */
    @GET("app/user/login_register")
    Observable<BaseResult<UserBean>> userLogin(@Query("phone") String phone, @Query("code") String code, @Query("invitation_code") String invitationCode);

    /**
     * Called by PersonCenterPresenter.getRedPointsData, which passes only successful replies on to
     * its callback.
     */
    @GET("app/quxiaoshuo/user/red_dot")
    Observable<BaseResult<RedPointsInfo>> getRedPointsData();
}
