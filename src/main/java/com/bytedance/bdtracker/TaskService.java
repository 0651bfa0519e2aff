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

public interface TaskService {


    @bmy(a = "app/quxiaoshuo/task/lists")
    rw<BaseResult<List<TaskEntity>>> getTaskLists();

    /**
     * Same path as completeTaskWithParams; the two differ only in the parameter type sent.
     */
    @bmy(a = "app/quxiaoshuo/task/completed")
    rw<BaseResult<UploadTaskResult>> completeTask(@bnm(a="placeholder") @Obj ReceiveGoldParams param);

    @bmy(a = "app/quxiaoshuo/task/completed")
    rw<BaseResult<UploadTaskResult>> completeTaskWithParams(@bnm(a="placeholder") @Obj UploadTaskParams param);

    @bmy(a = "app/quxiaoshuo/task/by_sign")
    rw<BaseResult<TaskEntity>> getTaskBySign(@bnm(a="task_sign") String taskSign);

    @bmy(a = "app/quxiaoshuo/red_packet/bind_wechat_official_account")
    rw<BaseResult<ReceiveResult>> bindWechatOfficialAccount();

    @bmy(a = "app/quxiaoshuo/v300/invite_friends/lists")
    rw<BaseResult<InvitationBean>> getInvitationLists();

    /**
     * Fields are taken from the map's string pairs, one entry per field.
     */
    @bmx
    @bnh(a = "app/quxiaoshuo/extract/apply")
    rw<BaseResult<EncashmentResult>> applyExtract(@bmw Map<String, String> hashMap);

    /**
     * Unlike the other calls, this response is not wrapped in BaseResult.
     */
    @bnh(a = "app/quxiaoshuo/red_bag_cfg/red_cfg")
    blt<bgm> getRedCfg();

    @bmy(a = "app/quxiaoshuo/extract/userlists")
    rw<BaseResult<List<EncashmentResult>>> getExtractUserLists();

    @bmy(a = "app/quxiaoshuo/extract/elists")
    rw<BaseResult<List<EncashmentMoneyIssueBean>>> getExtractEList();

    /**
     * A separate endpoint from task/completed; the path text, including "complated", must stay as
     * written to reach it.
     */
    @bmy(a = "app/quxiaoshuo/v300/task/complated")
    rw<BaseResult<UploadTaskResult>> completeV300Task(@bnm(a="placeholder") @Obj UploadTaskParams param);

}
