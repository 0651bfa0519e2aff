/*
 * Serves the task and reward features behind a router path. init stores the context and builds an
 * UploadTaskPresenter, and checkReadPushInfo, uploadTask and signTask all report through it. The
 * query methods build a TaskService from RetrofitHelper and return Observables that unwrap
 * BaseResult to its data, leaving threading and subscription to the caller.
 * receiveWechatOfficialAccountGift and reportNewTask subscribe themselves, working on an io thread
 * and handling results on the main thread.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.common.bean.TaskEntity;
import com.renmelio.common.fastread.doudou.common.bean.UploadTaskResult;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.ReceiveGoldParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResult;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.UploadTaskParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * ARouter resolves this implementation from this path.
 */
@Route(path = "/make_money/service")
public class MakeMoneyService implements IMakeMoneyService {

    Context context;
    UploadTaskPresenter presenter;

    @Override
    public void init(Context context) {

        this.context = context;
        // Built with a null lifecycle subject. This is the only place presenter is set, so calling
        // checkReadPushInfo, uploadTask or signTask before init throws a NullPointerException.
        presenter = new UploadTaskPresenter(null);

    }

    // Reports the recommended-book task when the last push link matches the given path and id
    @Override
    public void checkReadPushInfo(String from, String path, String id) {
        // Works from the last stored push URL. With none saved there is nothing to match, and no
        // report is sent.
        String recentPushUrl = MMKVDefaultManager.getInstance().getRecentPushUrl();
        if (TextUtils.isEmpty(recentPushUrl)) return;
        Uri uri = Uri.parse(recentPushUrl);
        // Opaque URIs such as mailto:x have no hierarchical path or query, and Android's
        // getQueryParameterNames throws UnsupportedOperationException on them, so they are
        // rejected first.
        boolean isOpaque = uri.isOpaque();
        if (isOpaque) return;
        boolean pathEqual = TextUtils.equals(uri.getPath(), path);

        Set<String> paramSet = uri.getQueryParameterNames();
        if (paramSet == null || paramSet.size() <= 0) {
            if (TextUtils.isEmpty(id) && pathEqual) {
                presenter.uploadTask("read_recommand_book", null);
                return;
            }
            return;
        }
        Iterator<String> iterator = paramSet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) continue;
            String value = uri.getQueryParameter(key);
            if (TextUtils.equals(value, id)){
                if (pathEqual){
                    presenter.uploadTask("read_recommand_book", null);
                    break;
                }
            }
        }
    }

    @Override
    public void uploadTask(String taskSign) {
        // Sends no sign date and no callback, so the outcome is visible only through the TaskEvent
        // the presenter posts.
        presenter.uploadTask(taskSign, null);
    }

    @Override
    public void signTask(String sign, String sign_date, final SignCallBack callback) {
        // SignCallBack.onSuccess runs only on a successful response. Errors reach no callback
        // here.
        presenter.uploadTaskWithSignDate(sign, sign_date, null, new INetCommCallback<UploadTaskResult>() {
            @Override
            public void onResponse(UploadTaskResult uploadTaskResult) {
                handleResult(uploadTaskResult);
            }

            public void handleResult(UploadTaskResult o) {
                if(callback != null) {
                    callback.onSuccess();
                }
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });

    }

    @Override
    public void saveStatisticsInfo() {

    }

    @Override
    public Observable<List<TaskEntity>> getTaskList() {
        // Cold Observable: the request goes out only when the caller subscribes, on whatever
        // scheduler they choose. If data() returns null, RxJava 2's map emits a
        // NullPointerException error instead of a value.
        return RetrofitHelper.getInstance().createService(TaskService.class)
                .getTaskLists()
                .map(baseResult -> baseResult.data());
    }

    @Override
    public Observable<TaskEntity> getTaskBySign(String taskSign) {
        return RetrofitHelper.getInstance().createService(TaskService.class)
                .getTaskBySign(taskSign)
                .map(baseResult -> baseResult.data());
    }

    @Override
    public Observable<UploadTaskResult> completeTask(ReceiveGoldParams param) {
        return RetrofitHelper.getInstance().createService(TaskService.class)
                .completeTask(param)
                .map(baseResult -> baseResult.data());
    }

    @Override
    public void activateStatisticsService() {

    }

    @Override
    public void getRuleConfigs() {


    }

    @Override
    public void receiveWechatOfficialAccountGift(Activity activity, final INetCommCallback<Boolean> callback) {
        // Subscribes at once. The callback receives true both after a response and after an error,
        // so it marks that the request finished rather than that it succeeded.
        RetrofitHelper.getInstance().createService(TaskService.class)
                .bindWechatOfficialAccount()
                .subscribeOn(Schedulers.io() )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReceiveResult>() {
                    @Override
                    public void onResponse(BaseResult<ReceiveResult> baseResult, ReceiveResult receiveResult, Disposable disposable) {
                        if(callback != null) callback.onResponse(true);
                        if(receiveResult.status == 0) {
                            return;
                        }
                        if(activity != null && !activity.isFinishing()) {
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.d("wcy", "errdesc :" + msg);
                        super.onError(code, msg);
                        if (callback != null) {
                            callback.onResponse(true);
                        }
                    }
                });
    }

    @Override
    public void showPictureShowDialog(Activity activity, String path) {
        SharePictureDialog.showDialog(activity, path);
    }

    @Override
    public void reportNewTask(String sign, String describe) {
        // Reports through the v300 completion endpoint. sign_date is today's date formatted
        // yyyy-MM-dd in the device's default time zone.
        TaskService service = RetrofitHelper.getInstance().createService(TaskService.class);
        UploadTaskParams params = new UploadTaskParams(sign);
        String user = UserUtils.getUserId();
        if (!TextUtils.isEmpty(user)) {
        }
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        params.setSign_date(new SimpleDateFormat("yyyy-MM-dd").format(date));
        service.completeV300Task(params)
                .subscribeOn(Schedulers.io() )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UploadTaskResult>() {

                    @Override
                    public void onResponse(BaseResult<UploadTaskResult> baseResult, UploadTaskResult uploadTaskResult, Disposable disposable) {
                        // Posts the same TaskEvent 10002 that the presenter posts, so EventBus
                        // subscribers see this report as they see presenter reports.
                        TaskEvent taskEvent = new TaskEvent(10002);
                        EventBus.getDefault().post(taskEvent);

                        // Only the task_watch_ad_video_300 sign gets a toast, with describe
                        // appended, shown two seconds later on the main thread. Other signs only
                        // post the event.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            public void run() {
                                if(TextUtils.equals("task_watch_ad_video_300", sign)) {
                                    ToastUtil.showMessage("有效阅读时长增加" + describe);
                                }
                            }
                        }, 2L, TimeUnit.SECONDS);
                    }

                });
    }
}
