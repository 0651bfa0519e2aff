/*
 * Task and reward operations published as an ARouter provider. Some methods return RxJava
 * Observables that the caller must subscribe to; the others are void and report back, if at all,
 * through INetCommCallback or SignCallBack.
 */
package com.renmelio.common.fastread.doudou.common.business.routerservice;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import io.reactivex.Observable;
import com.renmelio.common.fastread.doudou.common.bean.TaskEntity;
import com.renmelio.common.fastread.doudou.common.bean.UploadTaskResult;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.ReceiveGoldParams;

import java.util.List;

public interface IMakeMoneyService extends IProvider {


    void activateStatisticsService();

    void checkReadPushInfo(String type, String id, String study);

    Observable<TaskEntity> getTaskBySign(String s);

    void uploadTask(String sign);

    void getRuleConfigs();

    void receiveWechatOfficialAccountGift(Activity activity, INetCommCallback<Boolean> callback);

    void showPictureShowDialog(Activity activity, String picUrl);

    Observable<List<TaskEntity>> getTaskList();

    Observable<UploadTaskResult> completeTask(ReceiveGoldParams params);

    void signTask(String principal, String task_id, SignCallBack callBack);

    void reportNewTask(String sign, String id);

    void saveStatisticsInfo();

    /**
     * Passed to signTask; it declares only a success hook, so failures have no path through this
     * interface.
     */
    public interface SignCallBack {
        void onSuccess();
    }
}
