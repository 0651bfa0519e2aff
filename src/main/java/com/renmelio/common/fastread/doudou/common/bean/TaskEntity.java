/*
 * Holds one task record as plain public fields. The status flags are ints, where 1 means done or
 * claimable and 0 means not, as the field comments state, and toString prints every field for
 * logging.
 */
package com.renmelio.common.fastread.doudou.common.bean;

public class TaskEntity {
    //任务id
    public String task_id;
    //任务标题
    public String task_title;
    //任务描述
    public String task_desc;
    //任务可领取瓦片数
    public String task_beans;
    //1 完成此任务， 0 未完成
    public int  task_status;
    // 1 可领取 ,0 不能领取
    public int task_recevie_status;
    //任务签名
    public String task_sign;

    @Override
    public String toString() {
        return "TaskEntity{" +
                "task_id='" + task_id + '\'' +
                ", task_title='" + task_title + '\'' +
                ", task_desc='" + task_desc + '\'' +
                ", task_beans='" + task_beans + '\'' +
                ", task_status=" + task_status +
                ", task_recevie_status=" + task_recevie_status +
                ", task_sign='" + task_sign + '\'' +
                '}';
    }
}
