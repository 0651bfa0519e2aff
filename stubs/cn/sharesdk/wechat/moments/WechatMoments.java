// Stand-in for ShareSDK's WeChat moments platform (cn.sharesdk.wechat.moments.WechatMoments): only its name, which the app stores with a share.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
