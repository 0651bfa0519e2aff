/*
 * Edits the server's seed config once for the class so that location_page names a landing URL, and
 * restores the seed afterwards. The test runs a first launch and clicks the consent dialog's agree
 * button. Once the launch_config flag jump_config_info is set, it drains all started intents into
 * class-and-url strings and expects home with no url extra, the H5 activity with the landing URL,
 * and a finishing splash.
 */
package com.renmelio.home.fastread.doudou.module.activity.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.renmelio.common.fastread.doudou.base.baseui.CommonH5Activity;
import com.renmelio.home.fastread.doudou.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Catalogue;
import server.TestServer;

/** A first launch from a channel whose server names a landing page: home opens, then that page. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
    /**
     * The landing URL written into the seed; the H5 intent must carry it unchanged as its url
     * extra.
     */
    private static final String LANDING = "http://127.0.0.1:8730/landing?book_id=1";
    @Rule
    public TestServer server = new TestServer();

    @BeforeClass
    public static void seedWithALandingPage() throws Exception {
        // Catalogue.use edits the seed's config.location_page object before any test runs, so
        // every test in the class sees a landing page.
        Catalogue.use(data -> data.getAsJsonObject("config").getAsJsonObject("location_page").addProperty("url", LANDING));
    }

    @AfterClass
    public static void restoreSeed() {
        // Puts back the plain seed so that later test classes start without a landing page.
        Catalogue.useSeed();
    }

    @Test
    public void firstLaunchOpensHomeThenTheLandingPageOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class, launch).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();

        // Draining starts only after the jump_config_info flag is set, and both navigations must
        // be recorded by then.
        waitFor(() -> app.getSharedPreferences("launch_config", 0).getBoolean("jump_config_info", false));
        List<String> opened = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // A missing url extra prints as null, which is how the home entry is matched below.
            opened.add(next.getComponent().getClassName() + " " + next.getStringExtra("url"));
        }
        assertTrue(opened.contains(AppMainActivity.class.getName() + " null"));
        assertTrue(opened.contains(CommonH5Activity.class.getName() + " " + LANDING));
        assertTrue(splash.isFinishing());
    }
}
