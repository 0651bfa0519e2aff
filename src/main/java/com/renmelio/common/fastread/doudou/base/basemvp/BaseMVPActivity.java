/*
 * Adds a typed presenter: initPresenter, called last in onCreate, stores createPresenter's result
 * and attaches this view; onDestroy detaches it after the base teardown.
 */
package com.renmelio.common.fastread.doudou.base.basemvp;

import com.bytedance.bdtracker.MvpContract;

public abstract class BaseMVPActivity<T extends MvpContract.Presenter> extends BaseActivity {
    protected T presenter;


    @Override
    protected void initPresenter() {
        attachPresenter(createPresenter());
    }

    /**
     * Must not return null, since attachView is called on the result at once.
     */
    protected abstract T createPresenter();

    private void attachPresenter(T presenter) {
        this.presenter = presenter;

        this.presenter.attachView(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }


}
