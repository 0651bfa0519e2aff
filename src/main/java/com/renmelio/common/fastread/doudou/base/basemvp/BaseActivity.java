/*
 * Base activity that fixes an onCreate order for subclasses and ties analytics, status-bar styling
 * and RxJava stream lifetimes to the activity lifecycle. onCreate sets fullscreen on notched
 * screens and inflates getLayoutId(). It then tags the decor view and calls initData, the toolbar
 * setup, the night-mode overlay, initListener and initPresenter in that order. lifeCycleSubject is
 * shared by asyncRequest and onDestroy: composed streams subscribe on an io thread, deliver on the
 * main thread and end when onDestroy emits on the subject.
 */
package com.renmelio.common.fastread.doudou.base.basemvp;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import com.gyf.barlibrary.ImmersionBar;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.base.baseui.SwipeBackActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.NotifyBean;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.qmuiteam.qmui.util.QMUINotchHelper;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Emits once in onDestroy; as a BehaviorSubject it replays that value, so a stream composed
     * after destruction ends at once.
     */
    public BehaviorSubject<Integer> lifeCycleSubject;
    /**
     * Disposed in onDestroy when a subclass has created it.
     */
    protected CompositeDisposable subscription;
    protected Toolbar toolbar;
    protected ImmersionBar immersionBar;

    {
        lifeCycleSubject = BehaviorSubject.create();
    }


    /**
     * Shows the overlay when the stored night-mode flag is on and hides it otherwise; layouts
     * without the overlay id are left untouched. Call again after the flag changes.
     */
    protected void refreshNightMode() {
        View placeHolderView = findViewById(R.id.night_mode_place_holder);
        if (placeHolderView != null) {
            boolean isNightMode = MMKVDefaultManager.getInstance().getAppNightMode();
            placeHolderView.setVisibility(isNightMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The page name is the runtime subclass's simple name, so each subclass is reported as its
        // own page; onPause ends the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is applied before the content view is inflated.
        if (QMUINotchHelper.hasNotch(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Inflated first because the toolbar lookup, the night-mode overlay and the later hooks
        // all find views in this layout.
        setContentView(getLayoutId());

        setActivityTag();

        // Runs before the toolbar is set up, so it may read savedInstanceState but cannot rely on
        // the toolbar.
        initData(savedInstanceState);

        initStatusBarAndToolbar();

        refreshNightMode();

        initListener();
        // The presenter is attached last, after views and listeners exist.
        initPresenter();
    }

    protected void initData(Bundle savedInstanceState) {

    }

    protected void initPresenter() {

    }

    protected void initListener() {

    }
    private void initStatusBarAndToolbar() {


        immersionBar = ImmersionBar.with(this);
        // Dark status-bar text is only requested where supported; otherwise the bar object is
        // created but init is not called here.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar
                    .statusBarDarkFont(true)     //状态栏字体是深色，不写默认为亮色
                    .init();
        }

        // The toolbar is optional: layouts without R.id.toolbar skip action-bar setup and
        // onToolbarCreated.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setupActionBar(toolbar);
            onToolbarCreated(toolbar);
        }
    }

    protected abstract
    @LayoutRes
    int getLayoutId();

    @Override
    public void onDestroy() {
        // Emits before super.onDestroy so every asyncRequest stream stops before the activity is
        // torn down.
        lifeCycleSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
        // Exceptions from destroying the immersion bar are ignored so teardown continues.
        try {
            if (immersionBar != null) {
                immersionBar.destroy();
            }
        } catch (Exception e) {

        }
    }


    /**
     * takeUntil completes the stream on the first item lifeCycleSubject emits; raw types let one
     * helper serve any element type.
     */
    private ObservableSource applySchedulers(Observable observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCycleSubject);
    }


    public <T> ObservableTransformer<T, T> asyncRequest() { //compose简化线程
        return observable -> applySchedulers(observable);
    }


    /**
     * vip通道解析不同跳转结构
     */
    protected void parseVipJpushChannel() {
        // Expects the intent data URI's text to be a JSON object. A present msg_id is reported to
        // JPush as opened, and notify inside n_extras is parsed into a NotifyBean for
        // parseVipJpush. Any failure, such as non-JSON data or a missing n_extras, is printed and
        // parseVipJpush is not called.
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

    /**
     * Called when toolbar is created.
     */
    protected void onToolbarCreated(Toolbar toolbar) {
    }

    /**
     * sets up toolbar as supportActionBar, override to disable
     */
    protected ActionBar setupActionBar(Toolbar toolbar) {
        // Returns the action bar so overrides can configure it; onToolbarCreated runs after this.
        setSupportActionBar(toolbar);
        return getSupportActionBar();
    }

    /**
     * 标识当前activity
     */
    private void setActivityTag() {
        // Subclasses choose the tag through getActivityTag; it is set before initData runs.
        getWindow().getDecorView().setTag(getActivityTag());
    }

    /**
     * Activity 的标识名称
     */
    protected String getActivityTag() {
        return "";
    }
}
