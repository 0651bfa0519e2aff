/*
 * Presenter for the personal-center screens. Each request method calls one PersonCenterService
 * endpoint, composes it with the base presenter's asyncRequest transformer, and relays the outcome
 * to a caller-supplied INetCommCallback or BaseObserver. The service proxy is created once in the
 * constructor and reused by every request, while mModel is touched only in detachView. Every
 * callback relay checks for null first, so callbacks are optional. The phone-check, phone-change
 * and login calls test network availability before building a request, and the sign and re-sign
 * actions are handed to the make-money module through ARouter.
 */
package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.bdtracker.MainApplication;
import com.bytedance.bdtracker.LifecyclePresenter;
import com.bytedance.bdtracker.ContentView;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import com.renmelio.common.fastread.doudou.common.bean.UserInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.RedPointsInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInData;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.bean.AliAuthParams;
import com.renmelio.personal.fastread.doudou.module.personal.bean.GlobalConfigBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.HasGotRedbagResultBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.MakeMoneyConfig;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ReadFeedbackBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.RedbagResultBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.RevenueBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.WithdrawalInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonCenterPresenter extends LifecyclePresenter<ContentView<UserBean>> {

    /**
     * Used only for cancel() in detachView; every request below goes through personCenterService,
     * not through this model.
     */
    PersonCenterModel mModel = new PersonCenterModel();
    /**
     * Public and non-final; assigned once in the constructor from the RetrofitHelper singleton and
     * shared by all request methods.
     */
    public PersonCenterService personCenterService;

    /**
     * The lifecycle subject is handed to LifecyclePresenter before the service proxy is created.
     */
    public PersonCenterPresenter(BehaviorSubject<Integer> lifeSubject) {
        super(lifeSubject);
        personCenterService = RetrofitHelper.getInstance().createService(PersonCenterService.class);
    }

    @Override
    public void detachView() {
        // The model's pending requests are cancelled before the base class detaches the view.
        mModel.cancel();
        super.detachView();
    }

    /**
     * Forwards sign-in data only when it is non-null, so a successful reply without data produces
     * no callback at all; errors are forwarded whenever a callback is set.
     */
    public void getSignData(final INetCommCallback<SignInData> callback) {
        personCenterService.getSignData()
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<SignInData>() {
                    @Override
                    public void onResponse(BaseResult<SignInData> result, SignInData response, Disposable disposable) {
                        if (callback != null && response != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // super.onError runs first, so the base observer's handling happens before
                        // the caller is told.
                        super.onError(errorCode, errorMessage);
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Subscribes the caller's observer directly, so that observer handles both success and error
     * itself; no null or network check applies here.
     */
    public void getAliAuthParams(BaseObserver<AliAuthParams> observer) {
        personCenterService.getAliAuthParams()
                .compose(this.asyncRequest())
                .subscribe(observer);
    }

    /**
     * param is sent as the app_auth_code form field of the Alipay bind request.
     */
    public void postAlipayAuthCode(BaseObserver<String> observer, String param) {
        personCenterService.postAlipayAuthCode(param)
                .compose(this.asyncRequest())
                .subscribe(observer);
    }

    /**
     * Looks up the make-money service through ARouter and calls signTask with the key sign_in_week
     * and the caller's source tag, passing null where doReSign passes a callback.
     */
    public void doSign(String from) {
        ARouter.getInstance().navigation(IMakeMoneyService.class).signTask("sign_in_week", from, null);
    }

    public void doReSign(String from) {
        // Same route with the key resign_in_week; the lambda given as the third argument shows a
        // success toast.
        ARouter.getInstance().navigation(IMakeMoneyService.class).signTask("resign_in_week", from, () -> {
            ToastUtil.showMessage("恭喜您！补签成功！");
        });
    }

    /**
     * Unlike getSignData, the response is forwarded even when it is null, so the callback must
     * cope with a null MakeMoneyConfig.
     */
    public void getMakeMoneyConfig(final INetCommCallback<MakeMoneyConfig> callback) {
        personCenterService.getMakeMoneyConfig()
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<MakeMoneyConfig>() {
                    @Override
                    public void onResponse(BaseResult<MakeMoneyConfig> result, MakeMoneyConfig response, Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * With no network it reports -1 and the standard network tip string, then returns without a
     * request. Otherwise phone and code are posted as form fields, and on success the whole
     * BaseResult wrapper, not just the user list, goes to the callback.
     */
    public void checkPhone(String phone, String code, final INetCommCallback<BaseResult<List<UserInfo>>> callback) {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            if (callback != null) {
                callback.onError(-1, MainApplication.getAppContext().getString(R.string.standard_net_tip));
            }
            return;
        }
        // The map keys become the form field names through @FieldMap on the service method.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        personCenterService.checkPhone(map)
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<List<UserInfo>>() {

                    @Override
                    public void onResponse(BaseResult<List<UserInfo>> result, List<UserInfo> response, Disposable disposable) {
                        if (callback != null) {
                            // Passes result rather than response, matching the callback's
                            // BaseResult type parameter.
                            callback.onResponse(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Same flow as checkPhone, including the -1 fast fail; only the service endpoint differs.
     */
    public void changePhone(String phone, String code, final INetCommCallback<BaseResult<List<UserInfo>>> callback) {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            if (callback != null) {
                callback.onError(-1, MainApplication.getAppContext().getString(R.string.standard_net_tip));
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        personCenterService.changePhone(map)
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<List<UserInfo>>() {

                    @Override
                    public void onResponse(BaseResult<List<UserInfo>> result, List<UserInfo> response, Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Like getAliAuthParams, the caller's observer receives the read-status reply directly.
     */
    public void checkReadFeedback(BaseObserver<ReadFeedbackBean> observer) {
        personCenterService.checkReadFeedback()
                .compose(this.asyncRequest())
                .subscribe(observer);
    }

    /**
     * Fails fast with -1 when offline, like checkPhone. shareId is sent as the invitation_code
     * query parameter, and because the endpoint is a GET, phone and code also travel in the URL.
     */
    public void userLogin(String phone, String code, String shareId, final INetCommCallback<BaseResult<UserBean>> callback) {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            if (callback != null) {
                callback.onError(-1, MainApplication.getAppContext().getString(R.string.standard_net_tip));
            }
            return;
        }
        personCenterService.userLogin(phone, code, shareId)
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<UserBean>() {

                    @Override
                    public void onResponse(BaseResult<UserBean> result, UserBean response, Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Forwards the revenue data without a null check, and forwards errors after base handling.
     */
    public void getRevenueInfo(final INetCommCallback<RevenueBean> callback) {
        personCenterService.getRevenueInfo()
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<RevenueBean>() {

                    @Override
                    public void onResponse(BaseResult<RevenueBean> result, RevenueBean response, Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }

    public void getGlobalConfigs(final INetCommCallback<GlobalConfigBean> callback) {
        personCenterService.getGlobalConfigs()
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<GlobalConfigBean>() {
                    @Override
                    public void onResponse(BaseResult<GlobalConfigBean> result, GlobalConfigBean response, Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * The presenter name differs from the service call: it hits getSignCashRedbag on the
     * seven_days path. The reply data is forwarded even when it is null.
     */
    public void getCashRedbag(final INetCommCallback<RedbagResultBean> callback) {
        personCenterService.getSignCashRedbag()
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<RedbagResultBean>() {

                    @Override
                    public void onResponse(BaseResult<RedbagResultBean> result, RedbagResultBean response, Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Reads the seven_days_got endpoint; as in getCashRedbag, the reply data is forwarded without
     * a null check.
     */
    public void hasGotSignCashRedbag(final INetCommCallback<HasGotRedbagResultBean> callback) {
        personCenterService.hasGotSignCashRedbag()
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<HasGotRedbagResultBean>() {

                    @Override
                    public void onResponse(BaseResult<HasGotRedbagResultBean> result, HasGotRedbagResultBean response, Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Only onResponse is overridden, so a failed request falls to BaseObserver's own onError and
     * the callback is never told.
     */
    public void getRedPointsData(final INetCommCallback<RedPointsInfo> callback) {
        personCenterService.getRedPointsData()
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<RedPointsInfo>() {
                    @Override
                    public void onResponse(BaseResult<RedPointsInfo> result, RedPointsInfo response, Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
    }

    /**
     * Same relay shape as getRevenueInfo for the withdrawal record; the response may be null when
     * forwarded.
     */
    public void getWithdrawalInfo(final INetCommCallback<WithdrawalInfo> callback) {
        personCenterService.getWithdrawalInfo()
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<WithdrawalInfo>() {
                    // Unlike getRedPointsData, errors are forwarded to the callback.
                    @Override
                    public void onResponse(BaseResult<WithdrawalInfo> result, WithdrawalInfo response, Disposable disposable) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    }
}
