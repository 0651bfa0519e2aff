/*
 * Declares what the personal module offers other modules through ARouter: fetching the user's data
 * and binding WeChat or Alipay accounts.
 */
package com.renmelio.common.fastread.doudou.common.business.routerservice;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renmelio.common.fastread.doudou.common.bean.UserData;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.UserBaseInfoRequestParam;

import io.reactivex.Observable;

/**
 * ARouter provider of the personal module: the user's info and the withdrawal account bindings.
 */
public interface IPersonService extends IProvider {
    /**
     * Returns the whole envelope, so the caller unwraps it with data(). The overload below yields
     * UserData directly, and its param chooses which parts come back.
     */
    Observable<BaseResult<UserData>> getUserInfo();

    Observable<UserData> getUserInfo(UserBaseInfoRequestParam param);

    void bindWeChat(Activity activity);

    void bindApliy(Activity activity);

    void bindApliyServer(BindInfo bindInfo);
}
