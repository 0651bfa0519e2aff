/*
 * Runs the launch splash screen. It reads an optional `jump_url` deep link from the launching
 * intent, shows a channel logo and sets up push. It then either requests a splash ad through
 * `AdUtils`, with this activity as its listener, or falls back to a 2.5 second delayed jump sent
 * through `WeakHandler` message 1. Every exit path ends in `navigateNext`, which `jumpStarted`
 * lets run only once. The `readyToJump` flag is shared by the lifecycle methods and the ad
 * callbacks, so leaving the screen is deferred while the activity is paused. A `BindDeviceEvent`
 * from EventBus decides between fetching a remote jump target and requesting the ad.
 */
package com.renmelio.home.fastread.doudou.module.activity.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.tracker.Tracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.bdtracker.MainApplication;
import com.bytedance.bdtracker.PermissionAlertDialog;
import com.bytedance.bdtracker.JumpUrlPresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.igexin.sdk.PushManager;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.SplashAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.WeakHandler;
import com.renmelio.common.fastread.doudou.common.business.event.BindDeviceEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.push.GeTuiIntentService;
import com.renmelio.common.fastread.doudou.common.push.GeTuiPushService;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.OSUtils;
import com.renmelio.common.fastread.doudou.common.util.PermissionHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.home.fastread.doudou.R;
import com.renmelio.home.fastread.doudou.module.activity.bean.JumpBean;
import com.umeng.analytics.MobclickAgent;
import com.wcl.notchfit.NotchFit;
import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 开屏页
 */
public class AdSplashActivity extends Activity implements SplashAdListener,WeakHandler.IHandler {

    public static int defaultAdSeconds = 9;
    /**
     * Set true at the end of every `onResume` and false in `onPause`, and also armed by
     * `onSplashFinished` and `onJump`. If the ad closes while paused, `onSplashFinished` only sets
     * it true, and the next `onResume` sees it and navigates.
     */
    public boolean readyToJump = false;
    /**
     * Makes `navigateNext` one-shot, so a skip click, the delayed message, an ad failure and an ad
     * close cannot open the next page twice.
     */
    public boolean jumpStarted = false;
    private boolean hasShownSplash = false;
    private ViewGroup splashContainer;    //开屏广告容器
    private TextView skipView;
    /**
     * Supplied by the ad code through `onFastADClosed`, and kept only so `onDestroy` can cancel
     * it.
     */
    private Timer timer;
    ImageView appLogo;
    private ImageView splashHolder;
    /**
     * Delivers delayed messages to `handleMsg`. It is nulled in `onDestroy`, which turns any later
     * `scheduleJump` into a no-op.
     */
    private WeakHandler handler = new WeakHandler(this);
    private PermissionHelper permissionHelper;
    /**
     * Deep-link target. When non-empty, it lets a non-root instance continue in `onCreate`,
     * replaces the home page in `navigateNext`, and skips the remote jump fetch in
     * `handleBindDeviceEvent`.
     */
    private String jumpUrl;
    /**
     * Private "launch_config" preferences holding the persistent flags "jump_config_info" and
     * "isFirstBindDevice", both defaulting to false.
     */
    SharedPreferences launchPrefs;

    /**
     * Walks every query parameter of the intent's data URI and skips empty keys. `jump_url`
     * becomes the target, and all other pairs are collected and passed with it to `Utils.linkUrl`.
     * For example, `?jump_url=A&from=push` gives A plus the map {from=push}. With no data URI,
     * `jumpUrl` keeps its earlier value.
     */
    private void parseJumpUrl() {
        if(getIntent().getData() != null){
            Map<String,String> data = new HashMap<>();
            Uri uri = getIntent().getData();
            Set<String> querys = uri.getQueryParameterNames();
            if(querys != null && querys.size() > 0){
                for(String key : querys){
                    if(!TextUtils.isEmpty(key)){
                        String value = uri.getQueryParameter(key);
                        if(key.equals("jump_url")){
                            jumpUrl = value;
                            continue;
                        }
                        data.put(key, value);
                    }
                }
            }
            // Other parameters are used only when a `jump_url` was present; otherwise they are
            // dropped.
            if(!TextUtils.isEmpty(jumpUrl))
               jumpUrl = Utils.linkUrl(jumpUrl, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("wcy", "adsplash---");
        if(getWindow() != null && getWindow().getDecorView() != null){
            getWindow().getDecorView().setTag("splash_page");
        }
        // Must run before the task-root check below, because that check depends on `jumpUrl`.
        parseJumpUrl();
        super.onCreate(savedInstanceState);
        // A second launch on top of an existing task closes at once unless it carries a deep link,
        // so only a task root or a link launch goes on to show the splash.
        if (!isTaskRoot() && TextUtils.isEmpty(jumpUrl)) {
            finish();
            return;
        }
        // Resets the chapter-unlock reading state and the reader entry counter on every launch.
        MMKVDefaultManager.getInstance().setUserUnlockChapterRead(false);
        MMKVDefaultManager.getInstance().cleanUnlockChapterReadRecord();
        MMKVDefaultManager.getInstance().cleanHistoryUnlockChapterReadRecord();
        MMKVDefaultManager.getInstance().bookReaderEntryCount = 0;
        launchPrefs = MainApplication.getAppContext().getSharedPreferences("launch_config",
                Context.MODE_PRIVATE);
        //注册eventbus
        EventBus.getDefault().register(this);
        // Runs before `setContentView` so the notch height is stored as early as possible.
        fitNotch();
        setContentView(R.layout.activity_start_layout);
        appLogo = findViewById(R.id.app_logo);
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        loadChannelLogo();
        // Forces the logo height to the `px_355` dimension. A failed cast or null layout params is
        // only logged, and the layout's own height then stays.
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appLogo.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px_355);
            appLogo.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (skipView != null)
            skipView.setOnClickListener(this::onSkipClick);

        // Starts the push SDK with the application context, so it does not hold this short-lived
        // activity.
        PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
        // `onCreate` itself never requests the ad. That happens later through `initServices` or a
        // `BindDeviceEvent`.
        PermissionAlertDialog.show(this);
    }

    private void onSkipClick(View view) {
        navigateNext();//跳过开屏页
    }

    /**
     * Stores the new intent first so that `parseJumpUrl` reads the new data. Below Android M it
     * also reruns `initServices(true)`, which requests the ad again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("wcy", "adsplash---onNewIntent");
        setIntent(intent);
        parseJumpUrl();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            initServices(true);
    }

    /**
     * 请求开屏广告
     */
    private void requestSplashAd() {
        // The ad is requested only when the network is up, a user ID exists and the refreshed
        // config has an entry for position "1". Every other case falls back to the 2.5 second
        // jump.
        if (!NetUtils.isNetworkAvailable(this)) {
            scheduleJump();
            return;
        }
        if (!TextUtils.isEmpty(UserUtils.getUserId())) {
            ADConfigs.updateAdConfig();
            if (ADConfigs.showAD(String.valueOf(1)) != null) {
                // Ad results arrive through the `SplashAdListener` methods below.
                AdUtils.fetchAdUtil(this, splashContainer, skipView, 1, 0, 0, this);
            } else {
                scheduleJump();
            }
        } else {
            scheduleJump();
        }
    }


    /**
     * Configures the analytics SDK with the app id and channel, turns its log output off, and tags
     * events with the current user ID.
     */
    private void initAppLog() {
        InitConfig config = new InitConfig(getString(R.string.toutiao_app_id),
                UserUtils.getChannelId());
        config.setUriConfig(0);
        AppLog.setEnableLog(false); //关闭日志
        AppLog.init(MainApplication.getAppContext(), config);
        AppLog.setUserUniqueID(UserUtils.getUserId());
    }

    /**
     * 固定时间后跳转
     */
    private void scheduleJump() {
        // Sends message 1 after 2500 ms. `handleMsg` turns it into `navigateNext`.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 2500);
        }
    }


    /**
     * Goes to the deep link if one exists, otherwise to the home page, then finishes the splash so
     * it leaves the back stack.
     */
    private void navigateNext() {
        if (jumpStarted) return;
        jumpStarted = true;
        if (!TextUtils.isEmpty(jumpUrl))
            UrlRouter.from(this).jump(jumpUrl);
        else
            openHomePage(this);

        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    /**
     * The context argument is not used; navigation goes through the ARouter path "/home/page".
     */
    public static void openHomePage(Context context) {
        ARouterUtils.toActivity("/home/page");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("wcy", "adsplash---");
        JPushInterface.onResume(this);
        //umeng统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());

        // Resumes a navigation deferred while paused. The first `onResume` has `readyToJump`
        // false, so it only arms the flag.
        if (readyToJump && !jumpStarted) {
            onSplashFinished();
        }
        readyToJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes an ad close during the pause only arm it, so the jump waits for
        // the user to return.
        readyToJump = false;
        JPushInterface.onPause(this);
        //umeng统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        splashContainer = null;
        skipView = null;
        if (timer != null) {
            timer.cancel();
        }
        // Removing all messages cancels any pending jump message before the handler is dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void isShowSkipView(boolean isShow) {
    }

    @Override
    public void onBackAd(Object v) {
    }

    long lastTickMillis = 0;

    /**
     * Shows the remaining seconds rounded, so 4600 ms shows 5. The first tick value is stored and
     * never reset. The skip view is enabled once a later tick is more than 800 ms below it: 5000
     * then 4100 enables it.
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        skipView.setText(String.format(
                getString(R.string.ad_click_to_skip), Math.round(millisUntilFinished / 1000f)));
        if (lastTickMillis == 0) lastTickMillis = millisUntilFinished;
        else if ((lastTickMillis - millisUntilFinished) > 800) {
            skipView.setEnabled(true);
        }
    }

    @Override
    public void onFastADClosed(Timer timer) {
        this.timer = timer;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdLoadSucceeded(View view) {
        // INVISIBLE, unlike the GONE used in `onSplashHolder`, keeps the holder's layout space.
        splashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSplashHolder(boolean show) {
        if (show) {
            splashHolder.setVisibility(View.VISIBLE);
        } else {
            splashHolder.setVisibility(View.GONE);
        }
    }

    /**
     * A failed load leaves immediately instead of waiting the 2.5 seconds.
     */
    @Override
    public void onAdLoadFailed() {
        navigateNext();
    }


    /**
     * Goes through the `readyToJump` gate rather than navigating directly.
     */
    @Override
    public void onADClosed() {
        onSplashFinished();
    }

    @Override
    public void onJump(boolean isJump) {
        // Applies the flag on the main thread after 500 ms instead of at once.
        AndroidSchedulers.mainThread().scheduleDirect(() -> setReadyToJump(isJump), 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Left empty so the back key cannot leave the splash screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void setReadyToJump(boolean readyToJump) {
        this.readyToJump = readyToJump;
    }

    /**
     * Two-phase gate. The first call while not ready only arms the flag. A later call, or the next
     * `onResume`, then navigates.
     */
    private void onSplashFinished() {
        if (readyToJump) {
            navigateNext();
        } else {
            readyToJump = true;
        }
    }

    /**
     * Decodes the optional "channel_logo_url.png" asset. Only an exception, such as a missing
     * asset, switches to the bundled logo with CENTER_CROP. The stream is closed in `finally` on
     * both paths.
     */
    private void loadChannelLogo() {
        InputStream fis = null;
        try {
            fis = getAssets().open("channel_logo_url.png");
            appLogo.setImageBitmap(BitmapFactory.decodeStream(fis));
        } catch (Exception e) {
            appLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            appLogo.setImageResource(R.mipmap.ic_splash_logo);
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化服务
     */
    private void initServices(boolean req) {
        // Each service is looked up through ARouter and null-checked before use. The splash ad is
        // requested when `req` is true or `ConfigService` is absent. With `req` false and the
        // service present, no ad is requested here.
        if (ARouter.getInstance().navigation(ConfigService.class) != null) {
            ARouter.getInstance().navigation(ConfigService.class).registerIdByDevice();
        }
        initAppLog();
        if (req || null == ARouter.getInstance().navigation(ConfigService.class)) {
            //请求开屏广告
            requestSplashAd();
        }
        if (ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
            ARouter.getInstance().navigation(IMakeMoneyService.class).getRuleConfigs();
        }
        if (ARouter.getInstance().navigation(ConfigService.class) != null) {
            ARouter.getInstance().navigation(ConfigService.class).initConfig();
        }
    }

    private void initAfterPermission() {
        initServices(true);
    }

    /**
     * Builds the three permission requests with their rationale texts.
     */
    public void requestPermissions() {
        permissionHelper = new PermissionHelper(this);
        permissionHelper.setPermissionModels(new PermissionHelper.PermissionModel[]{
                new PermissionHelper.PermissionModel("电话权限", Manifest.permission.READ_PHONE_STATE,
                        "我们需要读取手机信息的权限来标识您的身份",
                        18, "保障您的账户数据安全"),
                new PermissionHelper.PermissionModel("存储空间权限", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据",
                        19, "保存图书相关数据"),
                new PermissionHelper.PermissionModel("定位权限", Manifest.permission.ACCESS_FINE_LOCATION,
                        "允许获取手机的定位权限，获取更好的应用服务",
                        20, "获取更好服务"),
        });
        permissionHelper.setOnApplyPermissionListener(
                new PermissionHelper.OnApplyPermissionListener() {
                    @Override
                    public void onAfterApplyAllPermission() {
                        // On MIUI at API 19 or above without phone-state authorization, the user
                        // is sent to the app's settings page, and cancelling closes the splash.
                        // Otherwise startup continues with `initServices`.
                        if (OSUtils.isMIUI() && Build.VERSION.SDK_INT >= 19
                                && !OSUtils.isMIUReadPhoneStateAuthorized(AdSplashActivity.this)) {
                            new AlertDialog.Builder(AdSplashActivity.this)
                                    .setMessage("打开应用程序需要电话、定位和存储空间权限，方便标识身份和存储用户数据，请进入设置页面授予权限。")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Reports the dialog click to the analytics tracker.
                                            Tracker.onClick(dialog, which);
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.fromParts("package", getPackageName(), null));

                                            try {
                                                // The settings result comes back through
                                                // `onActivityResult` to `permissionHelper`. If no
                                                // settings screen exists, the splash closes.
                                                startActivityForResult(intent, 0);
                                            } catch (ActivityNotFoundException e) {
                                                finish();
                                            }
                                        }
                                    }).setNegativeButton("取消", (dialogInterface, i) -> finish())
                                    .show();
                        } else {
                            initServices(true);
                        }

                    }

                    @Override
                    public void onApplyOnPermission(int index) {

                    }
                });
        // The prompt appears only on the first run. The flag is saved right after the request
        // whatever the user answers, and later runs go straight to `initServices`.
        if (!MMKVDefaultManager.getInstance().isRequestPermissions()) {
            permissionHelper.applyPermissions();
            MMKVDefaultManager.getInstance().saveRequestPermissions(true);
        } else {
            initAfterPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so the helper can report them through its listener.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleMsg(Message msg) {
        // What 1 is the only message code, sent by `scheduleJump`.
        switch (msg.what) {
            case 1:
                navigateNext();
                break;
        }
    }

    private void fitNotch() {
        // Saves the notch height, or 0 when there is no notch, into MMKV.
        NotchFit.fit(this, NotchScreenType.CUSTOM, new OnNotchCallBack() {
            @Override
            public void onNotchReady(NotchProperty notchProperty) {
                if (notchProperty.isNotchEnable()) {
                    MMKVDefaultManager.getInstance().setNotchHeight(notchProperty.getNotchHeight());
                } else {
                    MMKVDefaultManager.getInstance().setNotchHeight(0);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindDeviceEvent(BindDeviceEvent event) {
        // Fetches a remote jump target only while "jump_config_info" is unset and no deep link is
        // present; otherwise it requests the splash ad directly.
        if (!isJumpConfigInfoSet() && TextUtils.isEmpty(jumpUrl)) {
            JumpUrlPresenter presenter = new JumpUrlPresenter(null);
            presenter.fetchJumpBean(new INetCommCallback<JumpBean>() {
                @Override
                public void onResponse(JumpBean data) {
                    // The home page opens before the target, so the target sits on top of it.
                    // Setting "jump_config_info" makes this fetch happen once.
                    if (!TextUtils.isEmpty(data.url)) {
                        ADConfigs.updateAdConfig();
                        openHomePage(AdSplashActivity.this);
                        UrlRouter.from(AdSplashActivity.this).jump(data.url);
                        setJumpConfigInfo(true);
                        finish();
                    } else {
                        // An empty URL only records the "isFirstBindDevice" flag.
                        if (!isFirstBindDevice()) {
                            setFirstBindDevice(true);
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Log.d("wcy", "err" + msg);
                    // On a fetch error it falls back to the delayed jump and still records the
                    // flag.
                    scheduleJump();
                    setFirstBindDevice(true);
                }
            });
        } else {
            requestSplashAd();
        }
    }

    /**
     * The four helpers below read and write the two `launchPrefs` flags. Writes use `apply()`, so
     * they are saved asynchronously.
     */
    private boolean isJumpConfigInfoSet() {
        return launchPrefs.getBoolean("jump_config_info", false);
    }

    private void setJumpConfigInfo(boolean set) {
        launchPrefs.edit().putBoolean("jump_config_info", set).apply();
    }

    private boolean isFirstBindDevice() {
        return launchPrefs.getBoolean("isFirstBindDevice", false);
    }

    private void setFirstBindDevice(boolean isFirst) {
        launchPrefs.edit().putBoolean("isFirstBindDevice", isFirst).apply();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to the analytics tracker before normal dispatch, and the result
        // of normal dispatch is returned unchanged.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

}
