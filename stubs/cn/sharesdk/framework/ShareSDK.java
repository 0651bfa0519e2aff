// Stand-in for ShareSDK's entry (cn.sharesdk.framework.ShareSDK): hands out the platforms the app shares to.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /** The platform of that name (Wechat, WechatMoments or QQ); null for an unknown name. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name) || QQ.NAME.equals(name)) {
            return new Platform(name);
        }
        return null;
    }
}
