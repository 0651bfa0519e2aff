/*
 * Reports completed tasks to the server. Both entry points build UploadTaskParams and call
 * TaskService.completeTaskWithParams through LifecyclePresenter's asyncRequest transformer. On
 * success, a TaskEvent 10002 goes out on the default EventBus before the optional callback gets
 * the result. On error, BaseObserver's handling runs first and then the callback is told.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.common.bean.UploadTaskResult;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.UploadTaskParams;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

public class UploadTaskPresenter extends LifecyclePresenter {

    /**
     * Created once per presenter, when the instance is built, from RetrofitHelper.getInstance().
     */
    TaskService service = RetrofitHelper.getInstance().createService(TaskService.class);

    public UploadTaskPresenter(BehaviorSubject<Integer> lifecycleSubject) {
        super(lifecycleSubject);
    }

    @Override
    public void detachView() {
        super.detachView();
    }


    public void uploadTask(String task_sign, final INetCommCallback<UploadTaskResult> callback) {
        // Passes no sign date and no from_user_id, so only the task sign is sent.
        uploadTaskWithSignDate(task_sign ,null, null, callback);
    }

    public void uploadTaskWithSignDate(String task_sign, String sign_date, String from_user_id, final INetCommCallback<UploadTaskResult> callback) {
        UploadTaskParams params = new UploadTaskParams(task_sign);
        if (!TextUtils.isEmpty(from_user_id)) {
        }
        // sign_date is set only when non-empty; null or "" leaves it off the params.
        if (!TextUtils.isEmpty(sign_date)) {
            params.setSign_date(sign_date);
        }
        service.completeTaskWithParams(params)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<UploadTaskResult>() {
                         @Override
                         public void onResponse(BaseResult<UploadTaskResult> baseResult, UploadTaskResult uploadTaskResult, Disposable disposable) {
                             // The event is posted even when callback is null, so listeners learn
                             // of every successful report.
                             TaskEvent taskEvent = new TaskEvent(10002);
                             EventBus.getDefault().post(taskEvent);
                             if (callback != null) {
                                 callback.onResponse(uploadTaskResult);
                             }
                         }
                         @Override
                         public void onError(int errorCode, String msg) {
                             super.onError(errorCode, msg);
                             if (callback != null) {
                                 callback.onError(errorCode, msg);
                             }
                         }
                     });

    }


}
