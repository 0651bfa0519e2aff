package com.renmelio.common.fastread.doudou.common.share;

/**
 * What is shared: a web page with a title, a text and an image. platform is the share
 * platform's name (ShareSDK's Wechat, WechatMoments or QQ), set before sharing.
 */
public class ShareBean {
    public String title;
    public String content;
    public String url;
    public String img_url;
    public String platform;
}
