/*
 * Lists the user's feedback entries as a paged list on top of BaseListFragment. Loading starts
 * once the activity is created, using default PageRequestParams. Each page is fetched from
 * PersonCenterService.feedbackList and run through the base class's asyncRequest() transformer.
 * The whole result then goes to showContent(). The adapter is given the base class's mList and the
 * activity as its context.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observer;
import com.renmelio.common.fastread.doudou.base.baseui.BaseListFragment;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.personal.fastread.doudou.module.personal.activity.MyFeedbackAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.bean.FeedbackBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.List;

public final class FeedbackListFragment extends BaseListFragment<FeedbackBean> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Triggers the first load as soon as the host activity exists.
        getContentAysnc(new PageRequestParams());
    }

    @Override
    protected MyFeedbackAdapter provideAdapter() {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            // Throws a NullPointerException when the fragment has no activity, so the adapter is
            // never built with a null context.
            Intrinsics.throwNpe();
        }

        Context context = activity;
        List<FeedbackBean> list = this.mList;
        return (new MyFeedbackAdapter(context, list));
    }

    @Override
    public void getContentAysnc(PageRequestParams params) {
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .feedbackList(params)
                .compose(asyncRequest())
                .subscribe((Observer)(new BaseObserver() {
                    @Override
                    public void onResponse(BaseResult result, Object data, Disposable disposable) {
                        // The raw BaseObserver delivers untyped data; this bridge casts it to a
                        // List and forwards it to the typed overload below.
                        onResponse(result, (List) data, disposable);
                    }

                    public void onResponse(BaseResult<List<FeedbackBean>> result
                            , List<? extends FeedbackBean> list,
                                           Disposable disposable) {
                        // Passes the whole result, not the extracted list, to showContent().
                        FeedbackListFragment.this.showContent(result);
                    }
                }));
    }

}
