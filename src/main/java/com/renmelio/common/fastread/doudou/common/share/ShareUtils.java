/*
 * Shares a ShareBean through ShareSDK. It looks up the platform by the bean's name, fills web-page
 * share parameters from the bean, and attaches a listener that shows a toast for success, failure
 * or cancel. Only then does it start the share.
 */
package com.renmelio.common.fastread.doudou.common.share;

import android.app.Activity;
import android.app.Dialog;

import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares a ShareBean as a web page to the platform it names, and tells the user the outcome.
 */
public class ShareUtils {

    public static void share(Activity activity, ShareBean bean, Dialog from) {
        Platform platform = ShareSDK.getPlatform(bean.platform);
        // When no platform is found for the name, the user gets the failure toast and nothing is
        // shared.
        if (platform == null) {
            ToastUtil.showMessage("分享失败");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(bean.title);
        params.setText(bean.content);
        params.setUrl(bean.url);
        params.setImageUrl(bean.img_url);
        // The listener is set before share() is called, because the outcome is reported only
        // through it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                ToastUtil.showMessage("分享成功");
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                ToastUtil.showMessage("分享失败");
            }

            @Override
            public void onCancel(Platform p, int action) {
                ToastUtil.showMessage("分享已取消");
            }
        });
        platform.share(params);
    }
}
