/*
 * Robolectric tests of AdUtils.fetchAdUtil and AdCache against a TestServer rule that serves the
 * ad configuration and records ad statistics. Before each test, fetchConfig saves a user, builds
 * an activity with an empty FrameLayout as content, clears ADConfigs and fetches the
 * configuration, waiting until position 26 has an entry. The tests then request ads into the
 * container, count callbacks through the shared Counting listener, and read the server's recorded
 * statistics, filtered by event name through stats.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.letRequestsFinish;
import static server.Screen.waitFor;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import server.TestServer;

/** The ad framework against the stub server's ad configuration and the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    /**
     * The rule runs the test server around each test; stats reads the events it recorded.
     */
    @Rule
    public TestServer server = new TestServer();
    private AppCompatActivity activity;
    private FrameLayout container;
    private final Counting listener = new Counting();

    /**
     * Counts callbacks only; the tests assert these counts and never look at the loaded view.
     */
    static class Counting extends AbstractAdListener {
        int succeeded, failed;

        @Override
        public void onAdLoadSucceeded(View view) {
            succeeded++;
        }

        @Override
        public void onAdLoadFailed() {
            failed++;
        }
    }

    @Before
    public void fetchConfig() throws Exception {
        UserUtils.saveUserId("900001");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Clearing first makes the wait below see only the freshly fetched configuration, not one
        // left from an earlier test.
        ADConfigs.upAdConfig(null);
        ADConfigs.updateAdConfig();
        // The configuration arrives asynchronously, and showAD returns null for a position until
        // its entry is loaded.
        waitFor(() -> ADConfigs.showAD("26") != null);
    }

    /**
     * Each recorded entry reads as event, ad type and position, for example "ad_request 9 26", so
     * a prefix filter picks out one event.
     */
    private List<String> stats(String type) {
        return server.server().adStatistics().stream().filter(s -> s.startsWith(type)).collect(Collectors.toList());
    }

    @Test
    public void rotatesAdTypesByExposureCounts() throws Exception {
        for (int i = 1; i <= 4; i++) {
            assertTrue(AdUtils.fetchAdUtil(activity, container, null, 26, 3, 0, listener));
            final int n = i;
            waitFor(() -> listener.succeeded == n && stats("ad_request").size() == n);
        }
        // The order 9, 9, 4, 9 is the rotation that the server's exposure counts for position 26
        // produce over four requests.
        assertEquals(Arrays.asList("ad_request 9 26", "ad_request 9 26", "ad_request 4 26", "ad_request 9 26"), stats("ad_request"));
        assertEquals(4, listener.succeeded);
        // After four loads the container holds one child, so each load replaces what the previous
        // one added.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void closedSlotShowsNoAd() {
        // Position 3 shows no ad, so fetchAdUtil returns false and reports one failure at once,
        // without adding a view.
        assertNull(ADConfigs.showAD("3"));
        assertFalse(AdUtils.fetchAdUtil(activity, container, null, 3, 0, 0, listener));
        assertEquals(1, listener.failed);
        assertEquals(0, container.getChildCount());
    }

    /**
     * Replaces the configuration with one entry for position 102 whose main id is unknown and
     * whose second layer uses type 9 with the given id; Gson's lenient parsing accepts the
     * unquoted keys and single quotes.
     */
    private void useConfig(String secondId) {
        ADConfigs.upAdConfig(new Gson().fromJson("[{ad_type:'4', ad_position:'102', ad_position_id:'unknown', is_close:'0',"
                + " second_ad_type:'9', second_ad_position_id:'" + secondId + "',"
                + " ad_type_lists:[{ad_type:'4', ad_position:'102', ad_position_id:'unknown', exposure:'1'}]}]",
                new TypeToken<List<ADConfigBean>>() {}.getType()));
    }

    @Test
    public void failedMainSlotFallsBackToSecondLayerOnce() throws Exception {
        useConfig("945000102");
        AdUtils.fetchAdUtil(activity, container, null, 102, 1, 0, listener);
        waitFor(() -> listener.succeeded > 0);
        // Idling two more seconds of main-looper time lets any late or repeated callback arrive,
        // so the counts show that the fallback ran once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, listener.succeeded);
        assertEquals(0, listener.failed);
        // The tag holds the second layer's express ad, showing that the load came from the
        // fallback type.
        assertTrue(container.getTag() instanceof TTNativeExpressAd);

        Counting second = new Counting();
        // With an unknown second id as well, both layers fail, and the listener must hear a single
        // failure even after ten seconds of idling.
        useConfig("unknown2");
        AdUtils.fetchAdUtil(activity, container, null, 102, 1, 0, second);
        waitFor(() -> second.failed > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, second.failed);
        assertEquals(0, second.succeeded);
    }

    @Test
    public void showAndClickAreReportedOncePerEvent() throws Exception {
        AdUtils.fetchAdUtil(activity, container, null, 6, 1, 0, listener);
        waitFor(() -> stats("ad_show").size() > 0);
        // The ad view sits inside a wrapper FrameLayout added to the container, so the clickable
        // view is one level deeper.
        View ad = ((FrameLayout) container.getChildAt(0)).getChildAt(0);
        ad.performClick();
        waitFor(() -> stats("ad_click").size() > 0);
        // Waits for reports still in flight, so the sorted list holds exactly one request, one
        // show and one click.
        letRequestsFinish();
        List<String> all = server.server().adStatistics();
        Collections.sort(all);
        assertEquals(Arrays.asList("ad_click 4 6", "ad_request 4 6", "ad_show 4 6"), all);
    }

    @Test
    public void cacheKeepsAdsLoadedForItsPosition() throws Exception {
        boolean[] cached = {false};
        // The callback runs once the cache has loaded an ad for position 26; it returns Unit
        // because the parameter is a Kotlin function.
        AdCache cache = new AdCache(activity, 26, 1, () -> {
            cached[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> cached[0]);
        FrameLayout slot = new FrameLayout(activity);
        assertTrue(cache.showAd(this, slot));
        assertEquals(1, slot.getChildCount());
        // After a cached ad is shown, a second request is recorded, so showing refills the cache.
        waitFor(() -> stats("ad_request").size() == 2);
        assertEquals(2, stats("ad_request").size());
        // Recycling through the same host object removes the view that showAd put in the slot.
        cache.recycleAdHostView(this);
        assertEquals(0, slot.getChildCount());
    }
}
