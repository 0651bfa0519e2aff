/*
 * Drives the patch check that AppMainActivity starts. With the test server offering a patch, the
 * test waits for the patch to be handed to TinkerPatchService, runs that service by hand, and
 * reads the result it sends to SampleResultService. Offering the same patch switched off then
 * makes a second home screen clear the stored patch version.
 */
package com.renmelio.common.fastread.doudou.common.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.waitFor;

import android.app.Application;
import android.content.Intent;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.hotfix.tinker.SampleResultService;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.renmelio.home.fastread.doudou.module.activity.activity.AppMainActivity;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.service.TinkerPatchService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** The home screen's patch check: an offered patch goes to Tinker, and a patch switched off is removed. */
@RunWith(RobolectricTestRunner.class)
public class PatchUtilsTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Drains Robolectric's queue of started services until one matches the class; services passed
     * over are consumed, so a later call sees only services started after them.
     */
    private static Intent startedService(Application app, Class<?> service) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void anOfferedPatchGoesThroughTinkerAndIsRemovedWhenSwitchedOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.server().offerPatch("6", 1, true);
        Robolectric.buildActivity(AppMainActivity.class).setup();
        Intent[] patch = new Intent[1];
        // The array carries the matched intent out of the lambda, which the wait calls repeatedly
        // until a patch service start appears.
        waitFor(() -> (patch[0] = startedService(app, TinkerPatchService.class)) != null);
        // The patch is handed to Tinker by the path of the app's patch file.
        assertEquals(FileUtils.getPatchFile().getAbsolutePath(), TinkerPatchService.getPatchPathExtra(patch[0]));
        // The stored patch version is 1 once the offered patch is taken.
        assertEquals(1, MMKVDefaultManager.getInstance().getPatchVersion());

        // The patch service (its own process on a device) rejects the made-up patch and reports it.
        Robolectric.buildIntentService(TinkerPatchService.class, patch[0]).create().handleIntent();
        // The service reports its result as a serializable extra under result_extra; isSuccess is
        // false for this patch.
        PatchResult result = (PatchResult) startedService(app, SampleResultService.class).getSerializableExtra("result_extra");
        assertFalse(result.isSuccess);

        server.server().offerPatch("6", 1, false);
        Robolectric.buildActivity(AppMainActivity.class).setup();
        // Switched off, the check resets the stored version to 0.
        waitFor(() -> MMKVDefaultManager.getInstance().getPatchVersion() == 0);
    }
}
