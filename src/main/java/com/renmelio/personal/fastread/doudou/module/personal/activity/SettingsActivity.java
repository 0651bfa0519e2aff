/*
 * The personal settings screen. It wires four menu rows, two switches and a switch-account row,
 * and reads and writes preferences through MMKVDefaultManager and StorageUtils. onCreate builds
 * the views, starts a background scan of the cache size and registers with EventBus; onDestroy
 * unregisters. The switch-account row either moves straight to the stored visitor account or,
 * after a confirmation dialog, fetches an identity from the server, and both routes end in
 * exitLogin. exitLogin replaces the stored identity and posts a BindEvent, which this activity
 * also receives in handleLoginEvent and answers by finishing itself.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.bdtracker.MainApplication;
import kotlin.collections.MapsKt;
import io.reactivex.schedulers.Schedulers;
import kotlin.text.StringsKt;
import org.greenrobot.eventbus.Subscribe;
import kotlin.TuplesKt;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.bean.UserData;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.business.event.BindDeviceEvent;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.RedPointEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.UserBaseInfoRequestParam;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.versioncheck.VersionUpdateManager;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.common.fastread.doudou.common.view.SwitchView;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import sjj.alog.Log;

/**
 * ARouter opens the screen through this path, and Companion.actionStart opens the same class with
 * an explicit intent.
 */
@Route(path = "/personal/settings")
public final class SettingsActivity extends BaseActivity implements View.OnClickListener {

    public static final Companion Companion = new Companion();

    /**
     * Set by the getUserInfo callback at the end of onCreate, and stays null until it answers or
     * if the service lookup returns null.
     */
    private UserData mUserData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_local_settings);

        getTitlebarView().setTitle(getString(R.string.settings));

        findViewById(R.id.account_management).setOnClickListener(this);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        findViewById(R.id.version_update_control).setOnClickListener(this);
        findViewById(R.id.about_us).setOnClickListener(this);

        //显示缓存文件大小
        showCacheSize();
        //显示小红点
        final boolean versionUpdate = StorageUtils.getPreference(getActivity(), "config", "version_update" + UserUtils.getUserId(), false);
        // The red-dot flag is kept per user because the user id is appended to the key, so user 42
        // reads "version_update42".
        ImageView mRedPointDot = findViewById(R.id.settings_red_point);
        mRedPointDot.setVisibility(versionUpdate ? View.VISIBLE : View.GONE);
        // The dot is shown only once: the flag is cleared as soon as it is seen, so the next visit
        // hides it, and RedPointEvent tells other subscribers the dot was consumed.
        if (versionUpdate) {
            StorageUtils.setPreference(getActivity(), "config", "version_update" + UserUtils.getUserId(), false);
            EventBus.getDefault().post(new RedPointEvent());
        }

        TextView tv_version = findViewById(R.id.switch_version);
        tv_version.setText("v3.0.3");


        ((SwitchView) findViewById(R.id.switch_light)).setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, boolean checked) {
                // Writes the new checked state straight into the keep-screen-bright preference.
                MMKVDefaultManager.getInstance().setConstantlyBright(checked);
            }
        });

        ((SwitchView) findViewById(R.id.switch_night)).setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, boolean checked) {
                // Applies night mode through ActivityMgr first, then updates the stored app flag
                // by inverting its current value.
                ActivityMgr.getInstance().setNightMode(checked);
                //保存app 的夜间模式设置
                MMKVDefaultManager.getInstance().setAppNightMode(!MMKVDefaultManager.getInstance().getAppNightMode());
            }
        });

        /*
          设置switch button
         */
        SwitchView switchLight = (SwitchView) findViewById(R.id.switch_light);
        // Both switches are restored from the stored values after their listeners are attached.
        switchLight.setChecked(MMKVDefaultManager.getInstance().isConstantlyBright());

        SwitchView switchNight = (SwitchView) findViewById(R.id.switch_night);
        switchNight.setChecked(MMKVDefaultManager.getInstance().getAppNightMode());


        // A user who is not logged in never sees the switch-account row.
        if (!UserUtils.isLogin()) {
            DisplayUtils.gone(findViewById(R.id.switch_account));
        }


        findViewById(R.id.switch_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // When a non-blank visitor id is stored, the switch happens at once with the
                // offline token, with no dialog and no network call.
                String id = MMKVDefaultManager.getInstance().getVisitorUserId();
                if (id != null && !StringsKt.isBlank(id)) {
                    exitLogin(MMKVDefaultManager.getInstance().getVisitorUserId(), MMKVDefaultManager.getInstance().getOfflineDDAuToken());

                } else {
                    CommonDialog dialog = new CommonDialog(SettingsActivity.this);
                    dialog.setTitle2("退出登录")
                            .setContent("确定要退出登录吗？")
                            .setCallback(new com.renmelio.common.fastread.doudou.common.view.CustomDialog.Callback() {
                                @SuppressLint("CheckResult")
                                @Override
                                public void onSure(final Dialog dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // The loading view stays up until one of the two consumers
                                    // below runs, and each of them dismisses it.
                                    showLoading("");

                                    // Sends user_id as an empty string, and the user_id and
                                    // dd_au_token in the reply become the new identity.
                                    RetrofitHelper.getInstance().createService(PersonCenterService.class).getUserBaseInfo(MapsKt.mapOf(TuplesKt.to("user_id", "")))
                                            .compose(asyncRequest())
                                            .subscribe(new Consumer<BaseResult<UserData>>() {
                                                           @Override
                                                           public void accept(BaseResult<UserData> result) throws InvalidDataException {
                                                               UserData userData = result.data();
                                                               dismissLoading();
                                                               // exitLogin ends by posting a BindEvent, which also
                                                               // finishes this activity through handleLoginEvent.
                                                               exitLogin(userData.user_id, userData.dd_au_token);
                                                           }
                                                       }, new

                                                               Consumer<Throwable>() {
                                                                   @Override
                                                                   public void accept(Throwable e) {
                                                                       // On failure the stored identity is left as it was,
                                                                       // and the user only sees the toast.
                                                                       ToastUtil.showStaticMessage("登出失败");
                                                                       dismissLoading();
                                                                       Log.e("设备号注册USER ID 失败 ", e);
                                                                   }
                                                               });
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }).show();
                }

            }
        });


        // Registration is needed for handleLoginEvent to receive BindEvent, and it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        IPersonService service = ARouter.getInstance().navigation(IPersonService.class);
        // A null service skips the request, so mUserData stays null.
        if (service != null) {
            // Of the request fields, only the fifth is filled, with "1".
            service.getUserInfo(new UserBaseInfoRequestParam(null, null, null, null, "1"))
                    .compose(asyncRequest())
                    .subscribe(new Consumer<com.renmelio.common.fastread.doudou.common.bean.UserData>() {
                        @Override
                        public void accept(UserData baseResult) {

                            mUserData = baseResult;
                        }
                    });
        }
    }

    /**
     * Replaces the stored user id, token and device user id, and resets the login state, before
     * any event is posted, so the handlers reached by those posts run with the new identity
     * already saved.
     */
    void exitLogin(final String userId, final String ddAuTokenuthToken) {
        Log.e("保存用户id " + userId);
        UserUtils.saveUserId(userId);
        UserUtils.setDDAuToken(ddAuTokenuthToken);
        MMKVDefaultManager.getInstance().setDeviceUserId(userId);
        MMKVUserManager.getInstance().setLoginState(0);

        // Hides the row so it cannot be tapped again while the activity is closing.
        DisplayUtils.gone(findViewById(R.id.switch_account));


        ADConfigs.updateAdConfig();
        // The analytics event carries UserUtils.getUserId(), which is read after saveUserId above.
        AdPresenter.Companion.touTiaoEvent(R.string.tourists_mode_event, getString(R.string.TOU_TIAO_USER_ID), UserUtils.getUserId());

        EventBus.getDefault().post(new BindDeviceEvent());

        //发送绑定事件
        BindEvent userEvent = new BindEvent();
        // Marks the event with code 1, loginType "quit" and operType "login", though this class's
        // own handler finishes on any BindEvent whatever its fields hold.
        userEvent.code = 1;
        userEvent.loginType = "quit";
        userEvent.operType = "login";
        EventBus.getDefault().post(userEvent);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // The tracker is called before the null check, so it receives the view even when it is
        // null.
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.account_management) {
            // The account_management row flips the stored keep-bright flag and then syncs
            // switch_light to the new value.
            MMKVDefaultManager.getInstance().setConstantlyBright(!MMKVDefaultManager.getInstance().isConstantlyBright());
            SwitchView switchLight = (SwitchView) findViewById(R.id.switch_light);
            switchLight.setChecked(MMKVDefaultManager.getInstance().isConstantlyBright());

        } else if (id == R.id.clear_cache) {
            clearCache(this);
        } else if (id == R.id.version_update_control) {
            VersionUpdateManager.getInstance().checkVersionFromNet(SettingsActivity.this, false, true);

        } else if (id == R.id.about_us) {
            ARouterUtils.toActivity("/personal/about_us");
        }
    }


    /**
     * context is this activity, and it is captured for the Glide call inside the dialog callback.
     */
    private void clearCache(final Context context) {
        CustomDialog.show(this, "提示", "确定清除缓存吗?", new com.renmelio.common.fastread.doudou.common.view.CustomDialog.Callback() {
            @Override
            public void onSure(Dialog dialog) {
                //清除glide的缓存
                GlideImageLoader.clearDiskCache(context);
                // Deletes the text data folder, passing true as the second argument.
                FileUtils.deleteFolderFile(CacheManager.getInstance().getPathDataTxt(), true);
                // The label is set to the formatted size of zero, and the folders are not scanned
                // again.
                String formatSize = FileUtils.getFormatSize(0);
                TextView tv_cache_size = (TextView) findViewById(R.id.cache_size);
                tv_cache_size.setText(formatSize);
                // The dialog is dismissed only after the files are deleted, so the deletion runs
                // on the thread that delivers the click.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        }, false);

    }

    /**
     * 显示缓存文件大小
     */
    private void showCacheSize() {
        // Folder sizes are read on the io scheduler so the disk walk stays off the main thread,
        // and only the text update is posted back.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    long cacheImgFileSize = FileUtils.getFolderSize(new File(FileUtils.getCacheDir(MainApplication.getAppContext()), "imgcache"));
                    // The total is the imgcache folder plus the text data folder, so 3 MB plus 1
                    // MB is shown as one formatted size.
                    final String formatSize = FileUtils.getFormatSize(cacheImgFileSize + FileUtils.getFolderSize(new File(CacheManager.getInstance().getPathDataTxt())));
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            // The lookup returns null when the layout no longer has the view, and
                            // then the update is skipped.
                            if (findViewById(R.id.cache_size) != null) {
                                ((TextView) findViewById(R.id.cache_size)).setText(formatSize);
                            }
                        }
                    });
                } catch (Exception e) {
                    // the folder size lookup may declare a checked exception; pass it on unchecked
                    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Delivered on the main thread, and any BindEvent, including the one exitLogin posts, closes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(BindEvent event) {
        finish();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Without this, EventBus would keep a reference to the destroyed activity and keep calling
        // handleLoginEvent.
        EventBus.getDefault().unregister(this);
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts the screen with an explicit intent that carries no extras, using the caller's
         * activity as context.
         */
        public void actionStart(final Activity activity) {
            Intent it = new Intent(activity, SettingsActivity.class);
            activity.startActivity(it);
        }

    }
}
