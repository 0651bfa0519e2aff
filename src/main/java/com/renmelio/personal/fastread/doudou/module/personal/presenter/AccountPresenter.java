/*
 * Keeps a view for third-party binding results and a PersonCenterModel whose requests are
 * cancelled on detach. The lifecycle subject goes straight to the base presenter, and detachView
 * also clears the view reference.
 */
package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import com.bytedance.bdtracker.LifecyclePresenter;
import com.bytedance.bdtracker.ContentView;
import io.reactivex.subjects.BehaviorSubject;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ThirdBindInfo;

public class AccountPresenter extends LifecyclePresenter {

    PersonCenterModel mModel = new PersonCenterModel();
    ContentView<BaseResult<ThirdBindInfo>> mThridView;

    /**
     * Takes a raw ContentView, so the result type is not checked when the view is assigned.
     */
    public void setThirdBindView(ContentView thridView) {
        mThridView = thridView;
    }

    public AccountPresenter(BehaviorSubject behaviorSubject) {
        super(behaviorSubject);
    }

    @Override
    public void detachView() {
        mModel.cancel();
        mThridView = null;
    }
}
