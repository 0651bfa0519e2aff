/*
 * Base fragment, also usable as a dialog, that loads its content lazily once its activity is
 * created and it is visible to the user. onActivityCreated sets isPrepared and setUserVisibleHint
 * sets isVisible; both call loadData, which reports exposure while visible and runs updateViews
 * once. lifeCyclerSubject links onDestroy to the asyncRequest transformers, so composed streams
 * stop when the fragment is destroyed. A single LoadingDialog is created on demand and dismissed
 * on destroy.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseResultData;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;

/**
 * Fragment基类
 */

public class BaseFragment extends DialogFragment {
    /**
     * Set in onAttach and used by noNet and showLoading's callers; null until then.
     */
    public Context mContext;

    protected View mFragView;
    protected boolean isPrepared;
    protected boolean isVisible;
    /**
     * Set after updateViews runs, so updateViews runs at most once per instance.
     */
    protected boolean isFetchData;

    protected BehaviorSubject<Integer> lifeCyclerSubject;

    {
        lifeCyclerSubject = BehaviorSubject.create();
    }

    /**
     * The fragment's view; throws when it has none (before onCreateView or after onDestroyView).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    protected boolean noNet() {
        return !NetUtils.isNetworkAvailable(mContext);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("BaseFragment", "basefragment:onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("BaseFragment", "basefragment:setUserVisibleHint");
        // isVisible changes only here, so a fragment whose visible hint is never set never runs
        // updateViews.
        if (getUserVisibleHint()) {
            isVisible = true;
            loadData();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("BaseFragment", "basefragment:onActivityCreated");
        isPrepared = true;
        loadData();
    }

    /**
     * Example: in a pager, setUserVisibleHint(true) arriving before onActivityCreated calls
     * exposure but skips updateViews because isPrepared is false; onActivityCreated then calls
     * exposure again and runs updateViews. Exposure fires on every visible call, updateViews once.
     */
    private void loadData() {
        if (isVisible) {
            exposure();//展示给用户
        }
        if (!isPrepared || !isVisible || isFetchData) {
            return;
        }
        updateViews();
        isFetchData = true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Applies only when shown as a dialog: transparent window background, full width and
        // content-wrapping height.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }

    }


    protected void exposure() {
    }

    protected void updateViews() {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emits after super.onDestroy so streams from asyncRequest and asyncRequestData complete;
        // a stream composed later ends at once, since the subject replays its value.
        lifeCyclerSubject.onNext(BaseActivity.ACTION_DESTORY);
        dismissLoading();
    }


    /**
     * Subscribes on an io thread, delivers on the main thread, and takeUntil ends the stream on
     * the destroy signal.
     */
    public <T> ObservableTransformer<T, T> asyncRequest() {
        return (observable ->
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(lifeCyclerSubject)

        );

    }

    /**
     * Same threading and lifetime as asyncRequest, then unwraps each BaseResult into T with
     * BaseResultData on the main thread.
     */
    public <T> ObservableTransformer<BaseResult<T>, T> asyncRequestData() {
        return (observable ->
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(lifeCyclerSubject)
                        .map(new BaseResultData())

        );

    }


    LoadingDialog loadingDialog;

    public void showLoading(String msg) {
        // With no context and no existing dialog nothing is shown; an existing dialog keeps its
        // first message.
        Context context = getContext();
        if (loadingDialog == null && context != null) {
            loadingDialog = new LoadingDialog(context, msg);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
