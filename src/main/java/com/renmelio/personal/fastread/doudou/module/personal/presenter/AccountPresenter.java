package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import com.bytedance.bdtracker.np;
import com.bytedance.bdtracker.nq;
import com.bytedance.bdtracker.vy;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ThirdBindInfo;

public class AccountPresenter extends np {

    PersonCenterModel mModel = new PersonCenterModel();
    nq<BaseResult<ThirdBindInfo>> mThridView;

    public void setThirdBindView(nq thridView) {
        mThridView = thridView;
    }

    public AccountPresenter(vy behaviorSubject) {
        super(behaviorSubject);
    }

    /**
     * Cancels the model's tracked requests and clears the bind view, so no request callback can
     * reach it after detach.
     */
    @Override
    public void detachView() {
        mModel.cancel();
        mThridView = null;
    }
}
