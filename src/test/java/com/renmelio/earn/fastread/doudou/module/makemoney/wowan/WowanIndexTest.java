/*
 * Opens the game wall screen through its ARouter path for a saved user and inspects its WebView.
 * It checks the loaded URL's base, its cid and cuid parameters, and its keycode, which is
 * recomputed here as the lowercase MD5 hex of the query before keycode with the wowan_key string
 * appended. It also checks the JavaScript interface registered as android, and that the
 * WebViewClient loads a followed link in the same view.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.wowan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.bdtracker.ob;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.earn.fastread.doudou.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game wall (/make_money/wowan_game_center) opens its signed list page and keeps its links inside. */
@RunWith(RobolectricTestRunner.class)
public class WowanIndexTest {

    @Test
    public void theWallOpensTheSignedUrlAndFollowsItsLinks() throws Exception {
        UserUtils.saveUserId("8001");
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/make_money/wowan_game_center").navigation(app);
        WowanIndex wall = Robolectric.buildActivity(WowanIndex.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = wall.findViewById(R.id.webview);

        String url = shadowOf(web).getLastLoadedUrl();
        Uri uri = Uri.parse(url);
        assertEquals("https://m.playmy.cn/View/Wall_AdList.aspx", url.substring(0, url.indexOf('?')));
        assertEquals(app.getString(R.string.wowan_cid), uri.getQueryParameter("cid"));
        // cuid joins the user id, the app_id string and the installed versionName with
        // underscores, as in 8001_<app_id>_<versionName>.
        assertEquals("8001_" + app.getString(R.string.app_id) + "_" + app.getPackageManager()
                .getPackageInfo(app.getPackageName(), 0).versionName, uri.getQueryParameter("cuid"));
        // The signed text is everything between ? and &keycode=, so keycode must follow all other
        // parameters; the key string is appended with no separator.
        String signed = url.substring(url.indexOf('?') + 1, url.indexOf("&keycode=")) + app.getString(R.string.wowan_key);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // %032x pads the unsigned digest to 32 hex digits and keeps the leading zeros that
        // BigInteger's value would otherwise drop.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), uri.getQueryParameter("keycode"));
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof ob);

        String link = "https://m.playmy.cn/View/Detail.aspx?adid=7";
        // A result of true means the client handled the link itself; the last loaded URL then
        // shows that it loaded the link in this WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }
}
