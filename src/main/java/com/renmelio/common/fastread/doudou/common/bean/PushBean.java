package com.renmelio.common.fastread.doudou.common.bean;

public class PushBean {

    /**
     * content : 推送内容
     * title : 推送标题
     * is_show : 0
     * url : urlroot/row-webview?url=**
     */

    public String content;
    public String title;
    public int is_show;
    public String url;

}
