package com.renmelio.common.fastread.doudou.base.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The H5 page loads its url, and its page's calls on the "android" bridge reach the app. */
@RunWith(RobolectricTestRunner.class)
public class CommonH5ActivityTest {

    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theBridgeCallsReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        UserUtils.saveUserId("8501");
        UrlRouter.from(app).jump("http://127.0.0.1:8730/h5/activity");
        CommonH5Activity page = Robolectric.buildActivity(CommonH5Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = webViewIn(page.getWindow().getDecorView());
        assertEquals("http://127.0.0.1:8730/h5/activity", shadowOf(web).getLastLoadedUrl());

        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("android");
        assertEquals("8501", bridge.getUserId());
        bridge.jump("client://renmelio/book_detail?book_id=1001");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        bridge.exit();
        assertTrue(page.isFinishing());
    }
}
