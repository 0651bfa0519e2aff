/*
 * Saves a user id, refreshes the ad configuration and waits until an ad is configured for "1". It
 * then launches the splash and waits for the ad view to fill splash_container. Nothing may start
 * while the ad is shown, and clicking the skip control must start home and finish the splash.
 */
package com.renmelio.home.fastread.doudou.module.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.waitFor;

import android.Manifest;
import android.app.Application;
import android.view.ViewGroup;

import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.home.fastread.doudou.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** The launcher's splash ad, and its skip leading on to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void skippingTheSplashAdOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        UserUtils.saveUserId("900002");
        // upAdConfig(null) followed by updateAdConfig refreshes the ad configuration for the saved
        // user; the wait below checks that "1" now has an ad.
        ADConfigs.upAdConfig(null);
        ADConfigs.updateAdConfig();
        waitFor(() -> ADConfigs.showAD("1") != null);

        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        waitFor(() -> container.getChildCount() > 0);
        // While the ad is showing, no activity may have been started, so home is held back by the
        // ad.
        assertNull(shadowOf(app).getNextStartedActivity());

        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        // The click above on child 1 of the ad's root view skips the ad, so home must start at
        // once and the splash must be finishing.
        assertEquals(AppMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
