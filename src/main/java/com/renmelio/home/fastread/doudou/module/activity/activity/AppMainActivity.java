/*
 * Hosts the app's bottom-tab home screen, switching among three fragments (book city, shelf,
 * personal center) kept in one container and shown or hidden by tag. onCreate builds the views and
 * tab icons, checks permissions (which then triggers the version check), picks the starting tab
 * from intent extras, and starts background services. currentTab and subTabIndex are shared
 * between the intent parsing, tab selection and fragment switching, while the book-city tab label
 * doubles as the state that decides whether tapping it scrolls to top or reselects. Version-check
 * results are stored per user in preferences and read back to drive the personal-tab red dot.
 */
package com.renmelio.home.fastread.doudou.module.activity.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenliu.versionchecklib.v2.eventbus.VersionEvent;
import com.bytedance.applog.tracker.Tracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.bdtracker.MainApplication;
import com.bytedance.bdtracker.RedEnvelopeDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.event.TopPositionEvent;
import com.renmelio.common.fastread.doudou.common.business.interfaces.ICancelRefreshing;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IDisposeMessage;
import com.renmelio.common.fastread.doudou.common.business.interfaces.IMainHomeInterface;
import com.renmelio.common.fastread.doudou.common.business.interfaces.ISwitchTab;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ActivateService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.utils.PushUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.hotfix.PatchUtils;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.OSUtils;
import com.renmelio.common.fastread.doudou.common.util.PermissionHelper;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.versioncheck.VersionUpdateManager;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.common.fastread.doudou.common.view.tablayout.TabEntity;
import com.renmelio.home.fastread.doudou.R;
import com.llew.huawei.verifier.LoadedApkHuaWei;

import java.util.List;

import me.drakeet.support.toast.ToastCompat;

import org.greenrobot.eventbus.ThreadMode;

import sjj.alog.Log;

@Route(path = "/home/page")
public class AppMainActivity extends BaseActivity implements View.OnClickListener, IDisposeMessage,
        IMainHomeInterface, VersionUpdateManager.IVersionUpdate {

    /**
     * Parent of the three tab views; selectTab relies on its child order matching the tab
     * positions 0, 1 and 2.
     */
    LinearLayout tabLayout;
    ImageView personRedPoint;
    ImageView bookCityIcon;
    TextView bookCityTitle;
    private Toast exitToast;
    /**
     * -1 until the first selection, so the first switchFragment call never returns early.
     */
    private int currentTab = -1;
    /**
     * Time of the last back press that showed the exit toast; presses within 2000 ms of it count
     * as a second press.
     */
    private long lastBackPressTime = 0;
    /**
     * Set by setEditable; while true on the shelf tab, Back leaves edit mode instead of exiting.
     */
    private boolean editable;
    private PermissionHelper.PermissionModel[] permissionModels;
    /**
     * Keyed by tab position (0 book city, 1 shelf, 2 person); each entry's text is also the
     * fragment tag used to find that tab's fragment again.
     */
    private SparseArray<TabEntity> tabEntities = new SparseArray<>();
    /**
     * Sub-tab to open inside the selected fragment, taken from the intent; -1 means none
     * requested.
     */
    private int subTabIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initTabFromIntent because selectTab reads tabLayout, the tab
        // labels and tabEntities.
        setContentView(R.layout.activity_main);
        initViews();
        checkPermissions();
        initTabFromIntent();
        initServices();
    }

    private void initServices() {
        PatchUtils.checkPatch();//补丁升级
        // The service is only called when ARouter resolves an implementation; a null result skips
        // it.
        if(ARouter.getInstance().navigation(ActivateService.class)!=null)
            ARouter.getInstance().navigation(ActivateService.class).activateService();
        //设置推送别名和标签
        PushUtils.setAliasTags(MainApplication.getAppContext());
        // Same null check as above: the daily dialog check is skipped when no ConfigService is
        // registered.
        if (ARouter.getInstance().navigation(ConfigService.class) != null)
            ARouter.getInstance().navigation(ConfigService.class).checkEveryDayDialog(this);
        initCrashHandlers();
    }

    private void checkPermissions() {
        try {
            // Below API 19 no permission is checked and the flow goes straight to the version
            // check.
            if (Build.VERSION.SDK_INT >= 19) {
                permissionModels = new PermissionHelper.PermissionModel[]{
                        new PermissionHelper.PermissionModel("电话权限", Manifest.permission.READ_PHONE_STATE,
                                "我们需要读取手机信息的权限来标识您的身份", 18, "保障您的账户数据安全"),
                        new PermissionHelper.PermissionModel("存储空间权限", Manifest.permission
                                .WRITE_EXTERNAL_STORAGE,
                                "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", 19, "保存图书相关数据"),
                        new PermissionHelper.PermissionModel("定位权限", Manifest.permission.ACCESS_FINE_LOCATION,
                                "允许获取手机的定位权限，获取更好的应用服务", 20, "获取更好服务"),
                };

                // The first missing permission opens the settings dialog and returns; the version
                // check is then run by the dialog's dismiss listener instead of here.
                for (PermissionHelper.PermissionModel model : permissionModels) {
                    if (ContextCompat.checkSelfPermission(this, model.permission) != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog();
                        return;
                    }
                }
                // On that OS a granted runtime permission is not enough, so its own phone-state
                // authorization is checked as well.
                if (OSUtils.isMIUI()) {
                    //通过系统api判断系统权限
                    if (!OSUtils.isMIUReadPhoneStateAuthorized(AppMainActivity.this)) {
                        showPermissionDialog();
                        return;
                    }
                }
            }
            // Reached only when every check passed; a Throwable thrown earlier skips the version
            // check entirely.
            checkVersionUpdate();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void showPermissionDialog() {
        // Both buttons dismiss the dialog, so either answer ends in onPermissionDialogDismiss and
        // the version check.
        CommonDialog.show(this, "无法保存您的阅读时长和赚钱金额。为了能正常使用APP，请去手机设置页面完成授权", new CustomDialog
                .Callback() {
            @Override
            public void onSure(Dialog dialog) {
                // Opens this app's system details page so the user can grant permissions there.
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS"
                        , Uri.parse("package:" + getPackageName()));
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(localIntent, 289 + 2);
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).setSureText("去授权").setCancelText("否").setTitle2("当前尚未授权").setOnDismissListener(dialog -> onPermissionDialogDismiss(dialog));
    }

    /**
     * Runs however the dialog closes, so the version check is not lost when permissions are
     * missing.
     */
    private void onPermissionDialogDismiss(DialogInterface dialog) {
        checkVersionUpdate();
    }

    private void checkVersionUpdate() {
        // Registers this activity so the manager reports back through onCallBack.
        VersionUpdateManager.getInstance().setUpdateOnClickListener(this);
        //检测版本更新
        VersionUpdateManager.getInstance().checkVersion(this, false);
    }

    @Override
    public void initStatusbar() {
        try {
            // Gives the title a top margin equal to the status bar height so it sits below the
            // immersive status bar.
            ImmersionBar.with(this).statusBarColor(R.color.color_status_color).init();//沉浸式状态栏
            int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            mTitle.setLayoutParams(layoutParams);
        } catch (Exception e) {
            // Any failure above falls back to the base status bar setup with keyboard handling
            // off.
            super.initStatusbar();
            mImmersionBar.keyboardEnable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getCurTabKey() {
        return currentTab;
    }

    /**
     * Only acts on tab 0; with top true the label becomes "顶部" and onClick then treats a tap as
     * scroll-to-top.
     */
    @Override
    public void setTabStyle(boolean top) {
        if (currentTab == 0) {
            bookCityTitle.setText(top ? "顶部" : "首页");
            bookCityIcon.setImageResource(top ? R.mipmap.ic_home_book_city_top : R.drawable.main_tab_book_city_icon);
        }
    }

    /**
     * The extras are decimal strings; an empty or absent main index selects tab 0, and parseInt
     * throws on non-numeric text.
     */
    private void initTabFromIntent() {
        String tabIndex = getIntent().getStringExtra("tab_index");
        String subTabIndexStr = getIntent().getStringExtra("sub_tab_index");
        int mainIndex = TextUtils.isEmpty(tabIndex) ? 0 : Integer.parseInt(tabIndex);
        if (!TextUtils.isEmpty(subTabIndexStr)) {
            // Kept in the field until switchFragment passes it to the book-city fragment or its
            // switchTab.
            subTabIndex = Integer.parseInt(subTabIndexStr);
        }
        selectTab(mainIndex);
    }

    private void initViews() {
        goneTitlebar();
        tabLayout = findViewById(R.id.rg_tab);
        personRedPoint = findViewById(R.id.person_red_point);
        bookCityIcon = findViewById(R.id.book_city_icon);
        bookCityTitle = findViewById(R.id.book_city_title);
        // All three tab views share this activity as click listener; onClick tells them apart by
        // id.
        DisplayUtils.setOnClickListener(this, this, R.id.rb_shelf, R.id.rb_book_city, R.id.rb_person_parent);
        tabEntities.put(1, new TabEntity(R.id.rb_shelf, getString(R.string.shelf)));
        tabEntities.put(0, new TabEntity(R.id.rb_book_city, getString(R.string.book_city)));
        tabEntities.put(2, new TabEntity(R.id.rb_person_parent, getString(R.string.person)));

        // Created once and reused; onKeyDown only updates its text and shows or cancels it.
        exitToast = ToastCompat.makeText(MainApplication.getAppContext(), "再按一次退出" + getString(R.string.app_name), Toast.LENGTH_SHORT);
        // Each call gives one tab icon a drawable that follows the view's selected state, which
        // selectTab toggles.
        setTabIcons(R.id.book_city_icon, R.drawable.ic_home_book_city_selected,
                R.drawable.ic_home_book_city, R.drawable.btn_main_tab_book_city_u2s,
                R.mipmap.ic_home_book_city_s, R.mipmap.ic_home_book_city_u);
        setTabIcons(R.id.shelf_icon, R.drawable.ic_home_shelf_selected,
                R.drawable.ic_home_shelf, R.drawable.btn_main_tab_shelf_u2s,
                R.mipmap.ic_home_shelf_s, R.mipmap.ic_home_shelf_u);
        setTabIcons(R.id.person_icon, R.drawable.ic_home_person_selected,
                R.drawable.ic_home_person, R.drawable.btn_main_tab_person_u2s,
                R.mipmap.ic_home_person_s, R.mipmap.ic_home_person_u);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Reselecting the current tab does nothing, so repeated taps do not rebuild or re-show the
     * fragment.
     */
    private void switchFragment(int position) {
        if (this.currentTab == position) {
            return;
        }
        // Looks up an existing fragment by the tab text used as its tag when it was added.
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(tabEntities.get(position).getText());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (!Utils.isEmptyList(fragmentList)) {
            for (Fragment fragment : fragmentList) {
                // Hides every added fragment in the main container, first cancelling any refresh
                // in progress, so only the target is visible after commit.
                if (fragment != null && fragment.isAdded() && fragment.getId() == R.id.main_fragment) {
                    if (fragment instanceof ICancelRefreshing) {
                        ((ICancelRefreshing) fragment).cancel();
                    }
                    transaction.hide(fragment);
                }
            }
        }
        // Updated before the target is shown or created, so callbacks run during the switch
        // already see the new tab.
        this.currentTab = position;
        if (targetFragment != null) {
            // A fragment found by tag but not added is dropped and rebuilt below.
            if (targetFragment.isAdded()) {
                if (targetFragment instanceof ISwitchTab) {
                    ((ISwitchTab) targetFragment).switchTab(subTabIndex);
                }
                transaction.show(targetFragment);
                // The sub-tab request is consumed here; on the creation path it is passed as an
                // argument instead.
                subTabIndex = -1;
            } else {
                targetFragment = null;
            }
        }
        if (targetFragment == null) {
            // Each position has its own route; a position outside 0 to 2 creates nothing.
            switch (position) {
                case 0: {
                    targetFragment = (Fragment) ARouter.getInstance().build("/book/home_book_city_fragment").withInt("sub_tab_index", subTabIndex).navigation();
                    break;
                }
                case 1: {
                    targetFragment = (Fragment) ARouter.getInstance().build("/book/shelf_page1").navigation();
                    break;
                }
                case 2: {
                    targetFragment = (Fragment) ARouter.getInstance().build("/personal/home_personal_center_fragment").navigation();
                    break;
                }
            }
            if (targetFragment != null) {
                // Added with the tab text as tag so the findFragmentByTag lookup finds it on later
                // switches.
                transaction.add(R.id.main_fragment, targetFragment, tabEntities.get(position).getText());
            }
        }
        if (targetFragment != null) {
            // Show and hide do not run lifecycle callbacks, so onResume is called directly to let
            // the target refresh.
            targetFragment.onResume();
        }
        // Runs synchronously so the fragment state is settled before this method returns, and does
        // not throw if state was already saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: first Back shows the toast and records the time; a second Back 1500 ms later
        // either asks a guest to log in or, for a logged-in user, falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (editable && currentTab == 1) {//退出编辑状态
                // Asks the shelf to leave edit mode; the event consumes the key so the app stays
                // open.
                EventBus.getDefault().post(new ShelfEvent(1));
                return true;
            }
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {//再按一次退出
                exitToast.setText("再按一次退出" + getString(R.string.app_name));
                lastBackPressTime = System.currentTimeMillis();
                exitToast.show();
                return true;
            } else if (!MMKVUserManager.getInstance().isUserLogin()){
                // Guests get a login prompt on the second press; only its cancel button finishes
                // the activity.
                CommonDialog.show(this, "您的账号还未登录，处于高危状态！请立即绑定手机号，提升账号安全防止阅读记录等数据遗失！", new CustomDialog.Callback() {
                    @Override
                    public void onSure(Dialog dialog) {
                        ARouterUtils.toActivity("/personal/personal_login_in_flash", "phone", "");
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).setSureText("马上登录").setCancelText("残忍退出");
                return true;
            }
        }
        // Reached for other keys or a logged-in second press; hides the toast before the default
        // key handling runs.
        exitToast.cancel();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy, unregistering the EventBus subscriber that
        // initViews registered.
        Utils.fixInputMethodManagerLeak(this);//fix 软键盘泄露
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        super.onDestroy();
        ARouter.getInstance().navigation(BookBussinessService.class).clearReference();
        System.gc();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initTabFromIntent reads the new extras rather than the
        // launch ones.
        setIntent(intent);
        initTabFromIntent();
    }

    public void selectTab(int position) {
        // Marks only the matching child as selected, which drives the state-based tab icons.
        for (int index = 0; index < tabLayout.getChildCount(); index++) {
            tabLayout.getChildAt(index).setSelected(index == position);
        }
        // The "top" label and icon belong only to tab 0, so leaving it restores the normal label
        // and icon.
        if (position != 0) {
            bookCityTitle.setText("首页");
            bookCityIcon.setImageResource(R.drawable.main_tab_book_city_icon);
        }
        switchFragment(position);
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        int id = view.getId();
        if (id == R.id.rb_shelf) {
            Log.e("qxm -- bottom_shujia -> click");
            // The "where" value comes from the tab being left; a currentTab outside 0 to 2, such
            // as -1 before any selection, falls back to index 0.
            AdPresenter.touTiaoEvent("bottom_shujia", "where", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[currentTab >= 0 && currentTab <= 2 ? currentTab : 0], "act", "click");
            selectTab(1);
        } else if (id == R.id.rb_book_city) {
            Log.e("qxm -- bottom_index -> click");
            AdPresenter.touTiaoEvent("bottom_index", "where", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[currentTab >= 0 && currentTab <= 2 ? currentTab : 0], "act", "click");
            // The label text holds the state set by setTabStyle: "顶部" posts a scroll-to-top event,
            // anything else selects tab 0.
            if (TextUtils.equals("顶部", bookCityTitle.getText().toString())) {
                EventBus.getDefault().post(new TopPositionEvent());
            } else {
                selectTab(0);
            }
        } else if (id == R.id.rb_person_parent) {
            Log.e("qxm -- bottom_my -> click");
            AdPresenter.touTiaoEvent("bottom_my", "where", getResources().getStringArray(R.array.BOTTOM_MAIN_WHERE)[currentTab >= 0 && currentTab <= 2 ? currentTab : 0], "act", "click");
            selectTab(2);
        }

    }

    /**
     * Called by the version manager with the check result.
     */
    @Override
    public void onCallBack(boolean hasNewVersion) {
        if (hasNewVersion) {
            // Only a new version offers the red envelope dialog; the flag below is stored either
            // way.
            RedEnvelopeDialog.showIfFirst(this, asyncRequest());
        }
        // Stored per user before setRedPoint reads it, so the dot reflects this result straight
        // away.
        StorageUtils.setPreference(this, "config", "version_update" + UserUtils.getUserId(), hasNewVersion);
        setRedPoint();
    }

    /**
     * Delivered on the main thread, as the dialog needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handVersionEvent(VersionEvent event) {
        RedEnvelopeDialog.showIfFirst(this, asyncRequest());
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
        //编辑状态不显示底部tab
        if (editable) {
            DisplayUtils.gone(tabLayout);
        } else {
            DisplayUtils.visible(tabLayout);
        }
    }

    /**
     * Installs workarounds for crashes on particular devices; called once from initServices.
     */
    private void initCrashHandlers() {
        Utils.finalizeTimedOut();//规避finalize超时崩溃
        Utils.initVivoV3MaxCrashHander();//规避vivo部分机型崩溃
        //规避华为验签崩溃
        LoadedApkHuaWei.hookHuaWeiVerifier(getApplication());
    }

    @Override
    public void diposeMessage(MessageBean messageBean) {

    }

    @Override
    public void setRedPoint() {
        // Each flag is true while it asks for attention: today not signed yet, an unread feedback
        // reply, or a version check that the settings page has not shown yet.
        String uid = UserUtils.getUserId();
        // Example: not signed today is false and no unread feedback, but a new version stored
        // true, gives true and the dot is shown.
        boolean attention = StorageUtils.getPreference(this, "config", "signed_today_" + uid, false)
                || StorageUtils.getPreference(this, "config", "is_read_feedback_" + uid, false)
                || StorageUtils.getPreference(this, "config", "version_update" + uid, false);
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        personRedPoint.setVisibility(attention ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Turns off swipe-back for this screen.
        return false;
    }

    /**
     * 设置tab的图标
     */
    private void setTabIcons(int id, @DrawableRes int selected, @DrawableRes int unselected,
                             @DrawableRes int animated_selector, @DrawableRes int all_selected, @DrawableRes int all_unselected) {
        try {
            StateListDrawable states;
            // From Lollipop on, the icon is an animated state list built from vector drawables,
            // with bitmap images as fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                VectorDrawableCompat selectedId = VectorDrawableCompat.create(getResources(), selected, getTheme());
                VectorDrawableCompat unselectedId = VectorDrawableCompat.create(getResources(), unselected, getTheme());
                // If either vector fails to load, plain selected and unselected bitmaps are used
                // instead.
                if (selectedId == null || unselectedId == null) {
                    states = new StateListDrawable();
                    states.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(all_selected));
                    states.addState(new int[]{}, getResources().getDrawable(all_unselected));
                } else {
                    // The ids name the two states so a transition between them can be registered.
                    states = new AnimatedStateListDrawable();
                    ((AnimatedStateListDrawable) states).addState(new int[]{android.R.attr
                            .state_selected}, selectedId, R.id.selected);
                    ((AnimatedStateListDrawable) states).addState(new int[]{}, unselectedId, R.id.unselected);
                    // A failing animated vector is ignored: the static states remain and the icon
                    // still switches, only without animation.
                    try {
                        AnimatedVectorDrawableCompat animating =
                                AnimatedVectorDrawableCompat.create(this, animated_selector);
                        if (animating != null) {
                            ((AnimatedStateListDrawable) states).addTransition(R.id.unselected, R.id.selected,
                                    animating, false);
                        }
                    } catch (Throwable e) {
                    }
                }
            } else {
                // Before Lollipop, a plain two-state list of bitmap images.
                states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(all_selected));
                states.addState(new int[]{}, getResources().getDrawable(all_unselected));
            }
            ((ImageView) findViewById(id)).setImageDrawable(states);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any error while building the drawables ends in the same plain bitmap state list, so
            // every tab keeps an icon.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(all_selected));
            states.addState(new int[]{}, getResources().getDrawable(all_unselected));
            ((ImageView) findViewById(id)).setImageDrawable(states);
        }
    }

    @Override
    public String getSpecifyTag() {
        // Returns this screen's fixed tag string to the base class.
        return "home_page";
    }
}
