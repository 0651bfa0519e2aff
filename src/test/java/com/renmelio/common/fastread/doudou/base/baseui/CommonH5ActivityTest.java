/*
 * Robolectric tests that open CommonH5Activity from a comm_url deep link and then drive the page's
 * JavaScript bridge directly. openActivityPage builds the link and runs the activity through
 * setup. webViewIn searches the resulting view tree for a WebView, and each test reads the bridge
 * registered under the name "android" from that WebView's shadow. The first test checks the title
 * and url taken from the link's query, then the user id, jump and exit calls. The second calls
 * backToNative from another thread and idles the main looper before checking that the page closes.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The H5 page opened by a comm_url link loads its url, and its page's calls on the "android" bridge reach the app. */
@RunWith(RobolectricTestRunner.class)
public class CommonH5ActivityTest {

    /**
     * Depth-first search: it returns the view itself if it is a WebView, otherwise the first
     * WebView found among a ViewGroup's children in child order, or null if there is none. A leaf
     * that is not a WebView fails the loop's instanceof test at once.
     */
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

    private static CommonH5Activity openActivityPage() {
        Uri link = Uri.parse("client://renmelio/comm_url?title=%E6%B4%BB%E5%8A%A8&url=http%3A%2F%2F127.0.0.1%3A8730%2Fh5%2Factivity");
        // setClass names the activity explicitly, so building it does not depend on resolving the
        // link.
        Intent open = new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), CommonH5Activity.class);
        return Robolectric.buildActivity(CommonH5Activity.class, open).setup().get();
    }

    @Test
    public void theBridgeCallsReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The id is saved first so that getUserId below can return it.
        UserUtils.saveUserId("8501");
        CommonH5Activity page = openActivityPage();
        assertEquals("活动", page.getIntent().getStringExtra("title"));
        WebView web = webViewIn(page.getWindow().getDecorView());
        assertEquals("http://127.0.0.1:8730/h5/activity", shadowOf(web).getLastLoadedUrl());

        // The shadow keeps each object added with addJavascriptInterface under its name; "android"
        // is the name the page's script calls it by.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("android");
        assertEquals("8501", bridge.getUserId());
        bridge.jump("client://renmelio/book_detail?book_id=1001");
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The started intent is resolved through the package manager rather than compared by
        // component, so the check holds whether jump sent an explicit intent or relied on the
        // link's intent filter.
        assertEquals(BookDetailActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        bridge.exit();
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePageGoingBackFromTheBridgeThreadClosesThePage() throws Exception {
        CommonH5Activity page = openActivityPage();
        JsBridge bridge = (JsBridge) shadowOf(webViewIn(page.getWindow().getDecorView())).getJavascriptInterface("android");
        // The array lets the lambda hand back anything thrown on the other thread, where a failure
        // would otherwise not fail the test.
        Throwable[] failure = new Throwable[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                bridge.backToNative();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        // Work that backToNative posted to the main thread runs only when the main looper is
        // idled, so isFinishing is checked after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failure[0]);
        assertTrue(page.isFinishing());
    }
}
