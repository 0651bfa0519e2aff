/*
 * Checks UrlRouter.from(app).jump under Robolectric by reading the intents the application records
 * as started, rather than by running the screens. The first test builds a comm_url link with
 * Utils.linkUrl from an ordered map and expects the H5 activity to receive each map entry as a
 * string extra. A plain http link goes to the same activity, with the whole link as its url extra.
 * The second test expects each client link to start an intent that carries the link unchanged as
 * its data, and resolves that intent through the package manager to the activity whose filter
 * claims it.
 */
package com.renmelio.common.fastread.doudou.common.urlrouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renmelio.common.fastread.doudou.base.baseui.CommonH5Activity;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.home.fastread.doudou.module.activity.activity.AdSplashActivity;
import com.renmelio.home.fastread.doudou.module.activity.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A client://renmelio/comm_url link (built as the privacy dialog builds it) and an http link
 * both open the H5 page, the link's query becoming its extras; the other client links open the
 * screen whose manifest filter claims them.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    @Test
    public void linksOpenTheH5PageWithTheirParameters() {
        Application app = RuntimeEnvironment.getApplication();
        // LinkedHashMap keeps insertion order, so the query lists title, url and is_jump_home in
        // that order; the url value itself holds ? and &, and it must survive encoding and
        // decoding whole to pass the later assertion.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("title", "用户协议");
        map.put("url", "http://127.0.0.1:8730/agreement/?app_id=1&x=2");
        map.put("is_jump_home", "0");
        UrlRouter.from(app).jump(Utils.linkUrl("client://renmelio/comm_url", map));

        // getNextStartedActivity removes the intent it returns, so the next call in this test sees
        // the http jump's intent and not this one.
        Intent h5 = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("用户协议", h5.getStringExtra("title"));
        assertEquals("http://127.0.0.1:8730/agreement/?app_id=1&x=2", h5.getStringExtra("url"));
        assertEquals("0", h5.getStringExtra("is_jump_home"));

        UrlRouter.from(app).jump("http://127.0.0.1:8730/page?id=1");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8730/page?id=1", page.getStringExtra("url"));
    }

    @Test
    public void deepLinksOpenTheirScreensWithTheirExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // Each row pairs a link with the activity expected to resolve it; the splash link carries
        // an encoded client link as its jump_url.
        String[][] links = {
                {"client://renmelio/splash?jump_url=client%3A%2F%2Frenmelio%2Fmain", AdSplashActivity.class.getName()},
                {"client://renmelio/main", AppMainActivity.class.getName()},
                {"client://renmelio/reader?book_id=1001&content_id=3", AdBookReaderActivity.class.getName()},
                {"client://renmelio/book_detail?book_id=1001", BookDetailActivity.class.getName()}};
        for (String[] link : links) {
            UrlRouter.from(app).jump(link[0]);
            Intent opened = shadowOf(app).getNextStartedActivity();
            // The router passes the link on as intent data instead of naming a component, so the
            // target is found by resolving the intent, not by calling getComponent.
            assertEquals(link[0], opened.getDataString());
            assertEquals(link[1], app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        }
        UrlRouter.from(app).jump(links[3][0]);
        // setClass pins the recorded intent to BookDetailActivity so Robolectric can build that
        // activity from it; the activity's intent must then carry book_id 1001, taken from the
        // link's query, as a string extra.
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(app).getNextStartedActivity().setClass(app, BookDetailActivity.class)).create().get();
        assertEquals("1001", detail.getIntent().getStringExtra("book_id"));
    }
}
