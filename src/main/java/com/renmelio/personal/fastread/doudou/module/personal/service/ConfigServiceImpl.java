/*
 * Acts as a router-registered configuration service: it sends a launch ping, downloads several
 * remote configuration sets into MMKV storage, and computes sign-in and feedback red-point flags.
 * Results are broadcast as EventBus events. It also decides whether the daily dialog shows an ad
 * or a server image. The instance methods use the context, subject and presenter that init
 * creates, so init must run before initConfig or checkRedPoint. The static getConfig path builds
 * short-lived presenters with a null lifecycle, so it does not depend on init.
 */
package com.renmelio.personal.fastread.doudou.module.personal.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInBeanNew;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInData;
import com.renmelio.common.fastread.doudou.common.business.errorlog.utils.ErrorLogUtil;
import com.renmelio.common.fastread.doudou.common.business.event.RedPointEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.pay.event.ConfigEvent;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.SuperCallBack;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.DynamicSimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.net.rx.NothingObserverUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.versioncheck.BaseDialog;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.BindHelper;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CustomerServiceInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.EveryDayDialogInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.GlobalConfigBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.MakeMoneyConfig;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ReadFeedbackBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ServerConfigBean;
import com.renmelio.personal.fastread.doudou.module.personal.dialog.DialogCreator;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragment;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.Calendar;
import java.util.Iterator;

/**
 * ARouter registers this implementation under this path, so other modules can obtain it through
 * the ConfigService interface without a compile-time dependency.
 */
@Route(path = "/personal/init_config")
public class ConfigServiceImpl implements ConfigService {
    /**
     * Created in init and bound to lifeCyclerSubject, so the sign and feedback requests share that
     * subject.
     */
    PersonCenterPresenter mPersonCenterPresenter;
    Context mContext;
    /**
     * Any value emitted on this subject ends every stream composed with asyncRequest through
     * takeUntil; nothing in this class emits on it.
     */
    public BehaviorSubject<Integer> lifeCyclerSubject;

    /**
     * The launch ping is sent first, then the static configuration fetch; neither waits for the
     * other's response.
     */
    @Override
    public void initConfig() {
        pVUVLaunchApp();
        getConfig();
    }

    @Override
    public void checkRedPoint() {
        doShowSign();
        checkHelpFeedback();
    }

    @Override
    public void registerIdByDevice() {
        BindHelper.regiserByDeviceId();
    }

    @Override
    public void init(Context context) {
        // A new subject is created on every call, so a presenter built by an earlier init keeps
        // the old subject.
        mContext = context;
        lifeCyclerSubject = BehaviorSubject.create();
        mPersonCenterPresenter = new PersonCenterPresenter(lifeCyclerSubject);
    }

    private void pVUVLaunchApp() {
        // Uses the DynamicSimpleRetrofit variant of the service, and the response is discarded by
        // the shared nothing observer.
        RetrofitHelper.getInstance().createService(DynamicSimpleRetrofit.class, PersonCenterService.class)
                .pVUVLaunchApp().compose(this.asyncRequest()).subscribe(NothingObserverUtils.nothingObserver);
    }

    /**
     * Subscribes on the IO scheduler, delivers results on the Android main thread, and stops the
     * stream once lifeCyclerSubject emits anything.
     */
    public <T> ObservableTransformer<T, T> asyncRequest() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(this.lifeCyclerSubject);
    }

    /**
     * Starts four independent requests that can finish in any order; each writes only its own keys
     * in MMKV.
     */
    public static void getConfig() {
        getMakeMoneyConfig();
        getCustomerServiceQQ();
        getGloabalConfigs();
        ErrorLogUtil.httpLogSwitch();
    }

    @SuppressLint("CheckResult")
    public static void getGloabalConfigs() {
        // A null lifecycle subject is passed because this static method has no instance subject to
        // bind to.
        PersonCenterPresenter presenter = new PersonCenterPresenter(null);
        presenter.getGlobalConfigs(new INetCommCallback<GlobalConfigBean>() {
            @Override
            public void onResponse(GlobalConfigBean response) {
                // A null response skips every write and the ConfigEvent, so previously stored
                // values stay in place.
                if (response != null) {
                    MMKVDefaultManager.getInstance().saveAppErcodeUrl(response.ercode_img_url);
                    MMKVDefaultManager.getInstance().savePrivicyPolicyUrl(response.privacy_policy_url);
                    MMKVDefaultManager.getInstance().saveUserProtocolUrl(response.user_protocol_url);
                    MMKVDefaultManager.getInstance().setReadPercent(response.read_percent);
                    MMKVDefaultManager.getInstance().setWithdrawRule(response.app_extract_rule);
                    MMKVDefaultManager.getInstance().setMakeMoneyRule(response.app_miner_rule);
                    MMKVDefaultManager.getInstance().setActivityRule(response.app_activity_rule);
                    MMKVDefaultManager.getInstance().setSignInRule(response.app_sign_in_rule);
                    MMKVDefaultManager.getInstance().setAppShareImages(response.app_share_images);
                    MMKVDefaultManager.getInstance().setBookCityTopBg(response.index_bg_pic);
                    MMKVDefaultManager.getInstance().setUnlockChapterNum(response.watch_video_unlock_chapter_num);
                    MMKVDefaultManager.getInstance().setUnlockChapterStartChapter(response.book_chapter_try_num);
                    MMKVDefaultManager.getInstance().savePlayGameBannerUrl(response.play_game_banner_url);
                    MMKVDefaultManager.getInstance().savePlayGameBannerState(response.play_game_banner_state);
                    MMKVDefaultManager.getInstance().savePlayGameClientUrl(response.play_game_client_url);
                    // Posted only after all fields are saved, so listeners that read MMKV see the
                    // new values.
                    EventBus.getDefault().post(new ConfigEvent());
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
        // Subscribed directly, without the asyncRequest transformer, so threading follows the
        // service's own observable; SuppressLint silences the ignored Disposable warning.
        presenter.personCenterService.getSwitchConfigs().subscribe(ds -> {
            ServerConfigBean serverConfigBean = ds.data();
            MMKVDefaultManager.getInstance().setReadPageAdNum(serverConfigBean.read_page_ad_num);
            MMKVDefaultManager.getInstance().setFullScreenAdPageNum(serverConfigBean.read_page_full_screen_ad_num);
            MMKVDefaultManager.getInstance().setReadPageRecommendedBookNum(serverConfigBean.read_page_chapter_end_ad_num);
        }, ds -> {
            // Errors are only logged, and the stored ad counts keep their earlier values.
            Log.e("getSwitchConfigs error", "error", ds);
        });
    }

    private static void getMakeMoneyConfig() {
        new PersonCenterPresenter(null).getMakeMoneyConfig(new INetCommCallback<MakeMoneyConfig>() {
            @Override
            public void onResponse(MakeMoneyConfig response) {
                if (response != null) {
                    // Only is_open equal to 1 enables the module; any other value, including 0,
                    // disables it.
                    MMKVDefaultManager.getInstance().setEnableMakeMoneyModule(response.is_open == 1);
                    // Packs two values into one string; for example, ad_minute 5 and ad_type 2 are
                    // stored as "5#2".
                    MMKVDefaultManager.getInstance().saveServerReadTime(response.ad_minute + "#" + response.ad_type);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    private static void getCustomerServiceQQ() {
        RetrofitHelper.getInstance().createService(PersonCenterService.class).getCustomerServiceQQ().enqueue(new SuperCallBack<CustomerServiceInfo>() {
            @Override
            public void onSuccess(Call<ResponseData<CustomerServiceInfo>> tag, CustomerServiceInfo info) {
                // An empty or missing QQ is not written, so the last saved value remains.
                if (info != null && !TextUtils.isEmpty(info.getQq())) {
                    MMKVDefaultManager.getInstance().setCustomerServiceQQ(info.getQq());
                }
            }

            @Override
            public void onFailure(Call<ResponseData<CustomerServiceInfo>> tag, Throwable e) {
                super.onFailure(tag, e);
            }
        });
    }

    @Override
    public void checkEveryDayDialog(Activity activity) {
        // Nothing is shown unless the MMKV flag allows it and the activity is still alive.
        if (MMKVDefaultManager.getInstance().needShowEveryDayDialog()) {
            if (activity != null && !activity.isFinishing()) {
                // A non-null ad configuration for position "3" chooses the ad dialog; otherwise
                // the server image dialog is requested.
                if (ADConfigs.showAD(String.valueOf(3)) != null) { //弹广告
                    BaseDialog dialog = DialogCreator.getEveryDayAdDialog(activity);
                    // The container is looked up before the dialog is shown, so the ad can be
                    // loaded into it first.
                    FrameLayout adContainer = (FrameLayout) dialog.findViewById(R.id.ad_container);
                    // The dialog is shown only from onAdLoadSucceeded, so a failed load shows
                    // nothing at all.
                    AdUtils.fetchAdUtil(activity, adContainer, null, 3, 0, 0, new BaseAdListener() {

                        @Override
                        public void onAdLoadFailed() {

                        }

                        @Override
                        public void onAdLoadSucceeded(View view) {

                            // The ad loads asynchronously, so the activity may have finished by
                            // the time the callback runs.
                            if (!activity.isFinishing()) {
                                dialog.show();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            // Clicking the ad frees the ad view in the container and cancels the
                            // dialog in one step.
                            AdUtils.destroyAd(adContainer);
                            dialog.cancel();
                        }

                        @Override
                        public void onADClosed() {
                        }

                        @Override
                        public void onBackAd(Object view) {
                        }
                    });
                } else {
                    RetrofitHelper.getInstance().createService(PersonCenterService.class).getEveryDayDialogInfo().enqueue(new SuperCallBack<EveryDayDialogInfo>() {
                        @Override
                        public void onSuccess(Call<ResponseData<EveryDayDialogInfo>> tag, EveryDayDialogInfo info) {
                            // The dialog requires a non-empty image URL and a live activity; the
                            // jump URL is passed through as given.
                            if (info != null && !TextUtils.isEmpty(info.getImg_url()) && !activity.isFinishing()) {
                                DialogCreator.getEveryDayDialog(activity, info.getImg_url(), info.getJump_url()).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseData<EveryDayDialogInfo>> tag, Throwable e) {
                            super.onFailure(tag, e);
                            // Logs the throwable text, or a fixed message when the throwable is
                            // null.
                            Log.d("checkReadPreferences", e != null ? e.toString() : "Throwable is null");
                        }
                    });
                }
            }
        }

    }

    private void doShowSign() {
        mPersonCenterPresenter.getSignData(new INetCommCallback<SignInData>() {
            @Override
            public void onResponse(SignInData response) {
                // Calendar numbers the days of the week from 1 (Sunday) to 7 (Saturday), so
                // dayOfWeek - 1 indexes the seven-element mapping. Monday, for example, is 2 and
                // reads days[1].
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                int[] days = PersonCenterFragment.Companion.getDaysInWeek();
                // The mapping converts Calendar's day order into the week_num convention used by
                // the sign-in list.
                int today = days[dayOfWeek - 1];

                boolean signedToday = false;
                // Scans for the first entry whose week_num matches today and whose sign_status is
                // 1; an empty or null list leaves signedToday false.
                if (response.lists != null && !response.lists.isEmpty()) {
                    Iterator<SignInBeanNew> iterator = response.lists.iterator();
                    while (iterator.hasNext()) {
                        SignInBeanNew next = iterator.next();
                        if (today == next.week_num && next.sign_status == 1) {
                            signedToday = true;
                            break;
                        }
                    }
                }
                // Stores the inverse, so true means not yet signed today; the key includes the
                // user id, so each account keeps its own flag.
                StorageUtils.setPreference(mContext, "config", "signed_today_" +
                        UserUtils.getUserId(), !signedToday);

                // Carries the full response in obj1 and the signed flag in obj2 for subscribers
                // that draw the red point.
                RedPointEvent eventBus = new RedPointEvent();
                eventBus.obj1 = response;
                eventBus.obj2 = signedToday;
                EventBus.getDefault().post(eventBus);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });

    }

    private void checkHelpFeedback() {
        mPersonCenterPresenter.checkReadFeedback(new BaseObserver<ReadFeedbackBean>() {
            @Override
            public void onResponse(BaseResult<ReadFeedbackBean> result, ReadFeedbackBean data, Disposable d) {
                // Stores true only when is_read is exactly "0"; any other value, including null,
                // stores false. The key is scoped per user id.
                StorageUtils.setPreference(mContext, "config", "is_read_feedback_" +
                        UserUtils.getUserId(), TextUtils.equals("0", data.is_read));

                // Sets only obj to true, which distinguishes this event from the sign-in one that
                // fills obj1 and obj2.
                RedPointEvent eventBus = new RedPointEvent();
                eventBus.obj = true;
                EventBus.getDefault().post(eventBus);
            }

            @Override
            public void onError(int code, String err) {
                // Delegates to BaseObserver's error handling, so no flag is written and no event
                // is posted on failure.
                super.onError(code, err);
            }
        });
    }
}
