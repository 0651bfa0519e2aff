package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import com.bytedance.bdtracker.bgm;
import com.bytedance.bdtracker.blt;
import com.bytedance.bdtracker.bmt;
import com.bytedance.bdtracker.bmv;
import com.bytedance.bdtracker.bmw;
import com.bytedance.bdtracker.bmx;
import com.bytedance.bdtracker.bmy;
import com.bytedance.bdtracker.bnh;
import com.bytedance.bdtracker.bnm;
import com.bytedance.bdtracker.rw;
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

/**
 * Request definitions for the personal center. Some paths begin with "/" and some carry fixed
 * query strings, so keep each path exactly as written.
 */
public interface PersonCenterService {

    /**
     * Sends one phone number as a single field.
     */
    @bmx
    @bnh(a = "app/phone/sendmsg")
    rw<BaseResult<String>> getValidateCode(@bmv(a = "phone") String phone);

    /**
     * This overload has the same name but a different path: it sends the whole map to the ".../60"
     * variant.
     */
    @bmx
    @bnh(a = "app/phone/sendmsg/60")
    rw<BaseResult<String>> getValidateCode(@bmw Map<String, String> param);

    /**
     * The login and bind calls below each carry an is_change field, except bind_wechat, which has
     * none.
     */
    @bmx
    @bnh(a = "app/quxiaoshuo/users/mobile_login")
    rw<BaseResult<LoginData>> mobile_login(@bmv(a = "phone") String phone, @bmv(a = "code") String code, @bmv(a = "is_change") String isChange);

    /**
     * This is not the same as checkPhone below. It uses a different path and parameter style, and
     * it returns AccessTokenBean rather than a user list.
     */
    @bmy(a = "app/qksuser/checkphone")
    rw<BaseResult<AccessTokenBean>> checkPhone_(@bnm(a = "phone") String phone, @bnm(a = "ignore_code") String ignoreCode);

    @bmx
    @bnh(a = "app/quxiaoshuo/users/bind_mobile")
    rw<BaseResult<LoginData>> bind_mobile(@bmv(a = "phone") String phone, @bmv(a = "code") String code, @bmv(a = "is_change") String isChange);

    @bmx
    @bnh(a = "app/quxiaoshuo/users/flash_check")
    rw<BaseResult<LoginData>> flashLogin(@bmv(a = "shan_yan") String shanyan, @bmv(a = "is_change") String isChange);

    @bmx
    @bnh(a = "app/quxiaoshuo/users/wechat_login")
    rw<BaseResult<LoginData>> wechat_login(@bmv(a = "type") String type, @bmv(a = "openid") String openid, @bmv(a = "access_token") String access_token, @bmv(a = "is_change") String isChange);

    @bmx
    @bnh(a = "app/quxiaoshuo/users/bind_wechat")
    rw<BaseResult<LoginData>> bind_wechat(@bmv(a = "type") String type, @bmv(a = "openid") String openid, @bmv(a = "access_token") String access_token);

    @bmy(a = "app/suggest/lists")
    rw<BaseResult<List<FeedbackBean>>> feedbackList(@bnm(a = "placeholder", b = true) @Obj PageRequestParams params);


    @bmx
    @bnh(a = "app/user/edit")
    rw<BaseResult<String>> modifyUserBaseInfo(@bmw Map<String, String> param);

    /**
     * The two getUserBaseInfo overloads hit different paths: this one takes a request object, and
     * the next one takes a field map.
     */
    @bmy(a = "app/user/qxs_baseinfo")
    rw<BaseResult<UserData>> getUserBaseInfo(@bnm(a = "placeholder", b = true) @Obj UserBaseInfoRequestParam requestParam);

    @bmx
    @bnh(a = "app/quxiaoshuo/users/user_info")
    rw<BaseResult<UserData>> getUserBaseInfo(@bmw Map<String, String> param);

    /**
     * 获取签到信息
     */
    @bmy(a = "app/appqxsusersignin/usersign")
    rw<BaseResult<SignInData>> getSignData();

    /**
     * 签到完成
     */
    @bmy(a = "app/quxiaoshuo/v300/task/complated")
    rw<BaseResult<SignInFinishBean>> signIn(@bnm(a = "placeholder") @Obj SignInRequestParams params);

    /**
     * 获取服务器配置
     */
    @bmy(a = "app/switchcraft/config")
    rw<BaseResult<ServerConfigBean>> getSwitchConfigs();

    /**
     * 获取第三方登录信息
     */
    @bmy(a = "app/extract/bindinfo")
    rw<BaseResult<List<BindInfo>>> getAccountBindInfo();

    /**
     * 未广告支付配置
     */
    @bmy(a = "yd/appfreepayconf/lists")
    rw<BaseResult<List<PayConfig>>> getNoADPayConfig();

    /**
     * 支付配置
     */
    @bmy(a = "app/wechatpayconf/lists")
    rw<BaseResult<List<PayConfig>>> getPayConfig();

    /**
     * 常见问题分类
     */
    @bmy(a = "app/questioncategory/lists")
    rw<BaseResult<List<QuestionCategory>>> getQuestionCategory();

    /**
     * 常见问题列表
     */
    @bmy(a = "app/question/lists")
    rw<BaseResult<List<FrequentlyAskedQuestion>>> getFrequentlyAskedQuestion(@bnm(a = "category_id") String categoryId);

    /**
     * 提交意见反馈
     */
    @bmx
    @bnh(a = "app/suggest/qxs_add")
    rw<bgm> submitFeedback(@bmw Map<String, String> params);

    /**
     * 获取 支付宝签名授权参数
     */
    @bmy(a = "app/extract/alipayauth")
    rw<BaseResult<AliAuthParams>> getAliAuthParams();

    /**
     * post 支付宝签名授权参数
     *
     * @param appAuthCode 授权码
     */
    @bmx
    @bnh(a = "app/extract/alipayBindV1")
    rw<BaseResult<String>> postAlipayAuthCode(@bmv(a = "app_auth_code") String appAuthCode);

    /**
     * 获取用户提现、收益信息
     */
    @bmy(a = "app/quxiaoshuo/user/show_incomes")
    rw<BaseResult<RevenueBean>> getRevenueInfo();

    /**
     * category_id is fixed at 23 in the path, whereas getFrequentlyAskedQuestion takes the
     * category as a parameter.
     */
    @bmy(a = "/app/question/lists?category_id=23")
    rw<BaseResult<List<FAQBean>>> getFAQ();

    /**
     * APP弹窗
     */
    @bmy(a = "app/apppopup/popup?type_name=qidong_tanchuang")
    blt<ResponseData<EveryDayDialogInfo>> getEveryDayDialogInfo();

    /**
     * 获取客服QQ号
     */
    @bmy(a = "app/customerqq/customer")
    blt<ResponseData<CustomerServiceInfo>> getCustomerServiceQQ();

    /**
     * 每日签到
     */
    @bmy(a = "/app/quxiaoshuo/red_packet/seven_days")
    rw<BaseResult<RedbagResultBean>> getSignCashRedbag();

    /**
     * 查询本周领取记录
     * 每日签到
     */
    @bmy(a = "/app/quxiaoshuo/red_packet/seven_days_got")
    rw<BaseResult<HasGotRedbagResultBean>> hasGotSignCashRedbag();

    /**
     * 上报PV和UV
     */
    @bmy(a = "app/userstart/add")
    rw<BaseResult<String>> pVUVLaunchApp();

    /**
     * 客户端获取用户配置信息
     */
    @bmy(a = "app/quxiaoshuo/ruler/global_confiures")
    rw<BaseResult<GlobalConfigBean>> getGlobalConfigs();

    /**
     * 是否开启了赚钱
     */
    @bmy(a = "app/task/isopen")
    rw<BaseResult<MakeMoneyConfig>> getMakeMoneyConfig();

    /**
     * __flush_cache=1 is part of the path, so every call sends it. is_filter is added per call,
     * and getSignInfo uses the same flag.
     */
    @bmy(a = "app/quxiaoshuo/v300/task/lists?__flush_cache=1")
    rw<BaseResult<List<TaskInfo>>> getTaskList(@bnm(a = "is_filter") String isFilter);

    /**
     * This is used by PersonCenterModel.getConfig, which reports any failure as code -100.
     */
    @bmy(a = "yd/app/istestappversion")
    rw<BaseResult<ConfigBean>> getConfig();

    /**
     * 查询本周签到状态
     */
    @bmy(a = "app/quxiaoshuo/v300/task/task_sign_in?__flush_cache=1")
    rw<BaseResult<SignResult>> getSignInfo();

    /**
     * This is used by PersonCenterPresenter.checkReadFeedback, which passes results and errors
     * straight to the caller's observer.
     */
    @bmy(a = "app/suggestreply/is_read")
    rw<BaseResult<ReadFeedbackBean>> checkReadFeedback();

    @bmy(a = "app/bonuspools/one")
    rw<BaseResult<BonusPool>> getBonuspools();


    @bmy(a = "app/usersso/login_status")
    rw<BaseResult<SSOLoginStatusBean>> changeSSOLogin();

    /**
     * 提现明细
     */
    @bmy(a = "app/userrmb/lists")
    blt<ResponseData<List<CashRecordInfo>>> getCashRecord();

    /**
     * 用户第三方登录绑定关系
     */
    @bnh(a = "app/qksuser/bind")
    rw<BaseResult<BindInfoBean>> bindLogin(@bmt @Obj BindLoginRequestParam extraParams);


    /**
     * 查看提现记录
     */
    @bmy(a = "app/quxiaoshuo/extract/lists")
    rw<BaseResult<WithdrawalInfo>> getWithdrawalInfo();

    /**
     * 点击是否有帮助
     */
    @bmx
    @bnh(a = "/app/question/click")
    rw<BaseResult<String>> isQuesttionHelp(@bmv(a = "id") String id, @bmv(a = "help_status") String helpStatus);

    /**
     * Field names come from the map keys, and PersonCenterPresenter.checkPhone sends "phone" and
     * "code".
     */
    @bmx
    @bnh(a = "app/user/checkPhone")
    rw<BaseResult<List<UserInfo>>> checkPhone(@bmw Map<String, String> param);

    /**
     * It receives the same two keys from PersonCenterPresenter.changePhone.
     */
    @bmx
    @bnh(a = "app/user/changePhone")
    rw<BaseResult<List<UserInfo>>> changePhone(@bmw Map<String, String> param);

    /**
     * PersonCenterPresenter.userLogin passes its shareId argument here as invitationCode.
     */
    @bmy(a = "app/user/login_register")
    rw<BaseResult<UserBean>> userLogin(@bnm(a = "phone") String phone, @bnm(a = "code") String code, @bnm(a = "invitation_code") String invitationCode);

    /**
     * This is used by getRedPointsData, whose errors never reach its callback.
     */
    @bmy(a = "app/quxiaoshuo/user/red_dot")
    rw<BaseResult<RedPointsInfo>> getRedPointsData();
}
