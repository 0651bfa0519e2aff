/*
 * Generic wrapper for a response body: status, count and paging fields sit at the top level, and
 * the typed payload sits in data.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

import com.renmelio.common.fastread.doudou.common.versioncheck.VersionInfoBean.ResultBean.StatusBean;

/**
 * 请求直接返回结果，真正的数据在data中
 */
public
class BaseResultBean<T> {
    public StatusBean status;
    public float double_card;
    public int unlock;
    public T data;
    public int num;
    public int cur_page;
    public String total_num;
    public int total_page;
    public String extra;
    @Override
    public String toString() {
        return "BaseResultBean{" +
                "status=" + status +
                ", data=" + data +
                ", num=" + num +
                ", cur_page=" + cur_page +
                ", total_num='" + total_num + '\'' +
                ", total_page=" + total_page +
                '}';
    }
}
