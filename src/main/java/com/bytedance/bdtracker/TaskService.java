/*
 * Declares the task, invitation and withdrawal endpoints as a Retrofit interface. Paths are
 * relative to the base URL of the Retrofit instance that RetrofitHelper provides. Most methods
 * return RxJava Observables of BaseResult, so callers map out data().
 */
package com.bytedance.bdtracker;

import com.renmelio.common.fastread.doudou.common.bean.TaskEntity;
import com.renmelio.common.fastread.doudou.common.bean.UploadTaskResult;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.ReceiveGoldParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.EncashmentMoneyIssueBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.EncashmentResult;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.InvitationBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResult;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.UploadTaskParams;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TaskService {


    @GET("app/quxiaoshuo/task/lists")
    Observable<BaseResult<List<TaskEntity>>> getTaskLists();

    @GET("app/quxiaoshuo/task/completed")
    Observable<BaseResult<UploadTaskResult>> completeTask(@Query("placeholder") @Obj ReceiveGoldParams param);

    @GET("app/quxiaoshuo/task/completed")
    Observable<BaseResult<UploadTaskResult>> completeTaskWithParams(@Query("placeholder") @Obj UploadTaskParams param);

    /**
     * The sign is sent as the task_sign query parameter.
     */
    @GET("app/quxiaoshuo/task/by_sign")
    Observable<BaseResult<TaskEntity>> getTaskBySign(@Query("task_sign") String taskSign);

    @GET("app/quxiaoshuo/red_packet/bind_wechat_official_account")
    Observable<BaseResult<ReceiveResult>> bindWechatOfficialAccount();

    @GET("app/quxiaoshuo/v300/invite_friends/lists")
    Observable<BaseResult<InvitationBean>> getInvitationLists();

    /**
     * Form-encoded POST: each map entry becomes one form field of the request body.
     */
    @FormUrlEncoded
    @POST("app/quxiaoshuo/extract/apply")
    Observable<BaseResult<EncashmentResult>> applyExtract(@FieldMap Map<String, String> hashMap);

    /**
     * Returns a raw Call rather than an Observable, so the caller must execute or enqueue it and
     * parse the ResponseBody itself.
     */
    @POST("app/quxiaoshuo/red_bag_cfg/red_cfg")
    Call<ResponseBody> getRedCfg();

    @GET("app/quxiaoshuo/extract/userlists")
    Observable<BaseResult<List<EncashmentResult>>> getExtractUserLists();

    @GET("app/quxiaoshuo/extract/elists")
    Observable<BaseResult<List<EncashmentMoneyIssueBean>>> getExtractEList();

    /**
     * Used by MakeMoneyService.reportNewTask, whose params carry a sign_date.
     */
    @GET("app/quxiaoshuo/v300/task/complated")
    Observable<BaseResult<UploadTaskResult>> completeV300Task(@Query("placeholder") @Obj UploadTaskParams param);

}
