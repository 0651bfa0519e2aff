/*
 * Base reading activity that wraps each subclass layout in a shared frame with a title bar, a
 * title placeholder, a night-mode overlay and a content area. onCreate forces portrait, installs
 * that frame, looks up its views and tags the decor view. The setContentView overloads then place
 * subclass content inside mContent instead of replacing the window content. findViewById results
 * are cached in mCommonViews, which is created in onBeforeSetContentView and reset in initView.
 * The class also drives status-bar styling, analytics and JPush resume/pause, Glide memory
 * trimming, one loading dialog and fragment display in the content area.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.NotifyBean;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.common.fastread.doudou.common.view.TitlebarView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 看书基础Activity
 */

public class BaseActivity extends SwipeBackActivity {
    /**
     * Each setContentView overload removes this frame's children before adding, so a new layout
     * replaces the previous one.
     */
    protected FrameLayout mContent;
    /**
     * Cleared on every resume.
     */
    protected boolean mHasSaveInstanceState;
    protected ImmersionBar mImmersionBar;
    protected FrameLayout mRoot;
    protected View mNightPlaceHolder;

    protected TitlebarView mTitle;
    protected View mTitlePlaceHolder;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeSetContentView();
        // Calls the superclass directly so the base frame becomes the window content; the
        // overridden setContentView would instead insert into mContent, which is still null here.
        super.setContentView(R.layout.activity_base_layout);
        initView();
        setActivityTag();
    }


    /**
     * Recreating mCommonViews here drops anything cached before the base frame was inflated.
     */
    private void initView() {
        mCommonViews = new SparseArray<>();
        mTitle = (TitlebarView) findViewById(R.id.title);
        mContent = (FrameLayout) findViewById(R.id.content);
        mTitlePlaceHolder = findViewById(R.id.title_place_holder);
        mRoot = (FrameLayout) findViewById(R.id.root);
        mNightPlaceHolder = findViewById(R.id.night_mode_place_holder);
        // Overlay visibility is read once here from the stored flag.
        mNightPlaceHolder.setVisibility(MMKVDefaultManager.getInstance().getAppNightMode() ? View.VISIBLE : View.GONE);
        initStatusbar();
    }

    protected void initStatusbar() {
        try {
            mImmersionBar = ImmersionBar.with(this);
            // keyboardEnable and init run first; where dark font is supported the bar is
            // configured and init runs a second time. Exceptions are printed, and the title margin
            // below is still set.
            mImmersionBar.keyboardEnable(true);
            mImmersionBar.init();
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar
                        .statusBarDarkFont(true)     //状态栏字体是深色，不写默认为亮色
                        .init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 标题栏上边距设为状态栏高度
        int statusBarHeight = DisplayUtils.getStatusBarHeight(BaseActivity.this);
        // The cast requires the title bar's parent in activity_base_layout to be a LinearLayout,
        // otherwise it throws ClassCastException. Example: with a 24 px status bar the title
        // starts 24 px from the top, just below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    /**
     * vip通道解析不同跳转结构
     */
    protected void parseVipJpushChannel() {
        try {
            Uri uri = getIntent().getData();
            if (uri == null) {
                return;
            }
            String temp = uri.toString();
            JSONObject jsonObject = new JSONObject(temp);
            String msgId = jsonObject.optString("msg_id");
            if (!TextUtils.isEmpty(msgId)) {
                JPushInterface.reportNotificationOpened(this, msgId, (byte) 2);
            }

            JSONObject nExtas = jsonObject.optJSONObject("n_extras");
            NotifyBean notifyBean = JsonUtils.json2BeanByFastJson(nExtas.optString("notify"), NotifyBean.class);
            parseVipJpush(notifyBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析vip不同的类型
     *
     * @param notifyBean
     */
    protected void parseVipJpush(NotifyBean notifyBean) {

    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setTitle(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        mTitle.setSubTitle(subTitle);
    }

    public void setLeftTitle(CharSequence leftTitle) {
        mTitle.setLeftText(leftTitle);
    }

    /**
     * Unlike goneTitlebar, leaves the title placeholder as it is.
     */
    public void hideTitlebar() {
        mTitle.setVisibility(View.GONE);
    }

    public void goneTitlebar() {
        goneTitlebar(true);
    }

    /**
     * The title bar is hidden in both cases; the flag only decides whether the placeholder stays
     * visible to keep its space.
     */
    public void goneTitlebar(boolean gone) {
        DisplayUtils.gone(mTitle);
        mTitlePlaceHolder.setVisibility(gone?View.GONE:View.VISIBLE);
    }

    public void goneTitlePlaceHolder() {
        DisplayUtils.gone(mTitlePlaceHolder);
    }

    public void goneTitleback() {
        DisplayUtils.gone(mTitle.getBack());
    }

    protected void onBeforeSetContentView() {
        // Creates the view cache before any findViewById call, because the findViewById override
        // reads it without a null check.
        mCommonViews = new SparseArray<>();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isNeedRemoveWindowBackground()) {
            // With a null background the window draws nothing behind the frame; subclasses keep it
            // by overriding isNeedRemoveWindowBackground.
            getWindow().setBackgroundDrawable(null);
        }
    }

    /**
     * 是否移除window背景，默认移除
     *
     * @return true/false
     */
    protected boolean isNeedRemoveWindowBackground() {
        return true;
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Subclass layouts are inflated into mContent, below the title bar, replacing the previous
        // content.
        mContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContent, true);
    }

    /**
     * 标识当前activity
     */
    protected void setActivityTag() {
        // Skips tagging when there is no window or decor view; the tag comes from getSpecifyTag,
        // which subclasses override.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setTag(getSpecifyTag());
        }
    }

    /**
     * 子类可覆盖标记此界面
     */
    protected String getSpecifyTag() {
        return "";
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        // A view passed without params fills the content area.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mContent.addView(view, lp);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContent.removeAllViews();
        mContent.addView(view, params);
    }

    public TitlebarView getTitlebarView() {
        return mTitle;
    }

    public FrameLayout getContent() {
        return mContent;
    }

    /**
     * Container used by showFragment; subclasses may return another container id.
     */
    public int getContentId(){
        return R.id.content;
    }

    public void showFragment(Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes fragments already in that container, so one fragment shows at a
            // time. commitAllowingStateLoss avoids an exception after state is saved, but the
            // change may be lost on restore; errors are printed.
            fragmentTransaction.replace(getContentId(), fragment, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addRightView(View v, ViewGroup.LayoutParams params) {
        mTitle.getRightContainer().addView(v, params);
    }

    public void setContentBgColor(@ColorInt int color) {
        mContent.setBackgroundColor(color);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GlideImageLoader.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHasSaveInstanceState = false;

        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());

        // Hides the soft keyboard each time the activity leaves the foreground.
        Utils.hideSoftKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After super.onDestroy: the immersion bar is destroyed with exceptions ignored, then the
        // inherited lifeCyclerSubject emits so tied streams end, then Glide memory, the loading
        // dialog and the view cache are cleared.
        try {
            if (mImmersionBar != null) {
                mImmersionBar.destroy();
            }
        } catch (Exception e) {

        }
        lifeCyclerSubject.onNext(ACTION_DESTORY);

        GlideImageLoader.clearMemory(this);
        dismissLoading();
        mCommonViews.clear();
    }

    LoadingDialog loadingDialog;

    public void showLoading(String msg) {
        // Loading is cancelable by default.
        showLoading(msg, true);
    }

    public void showLoading(String msg, boolean cancel) {
        // The dialog is built once with the first message; later calls reuse it and only change
        // cancelability, so a new msg is not shown.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, msg);
        }
        loadingDialog.setCancelable(cancel);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
    }

    private SparseArray<View> mCommonViews;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // Returns the cached view only while it is still in the current window's tree; otherwise
        // looks it up again and caches the result. Example: after setContentView swaps mContent's
        // children, an old cached view has a detached root, so the lookup repeats. A cached null
        // always triggers a fresh lookup.
        View view = mCommonViews.get(id);
        if (view == null || view.getRootView() != getWindow().getDecorView()) {
            view = super.findViewById(id);
            mCommonViews.put(id, view);
        }

        return (T) view;
    }

    public Activity getActivity() {
        return this;
    }

}
