/*
 * Checks that ErrorLogUtil reports a failed request to the server only while the HTTP log switch
 * stored in MMKVDefaultManager is on, using PatchUtils.checkPatch as the request that the test
 * server makes fail.
 */
package com.renmelio.common.fastread.doudou.common.business.errorlog.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.Screen.letRequestsFinish;
import static server.Screen.waitFor;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.hotfix.PatchUtils;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The error log: with the server's switch on, a failed request of the app's client is reported, and with it off nothing is. */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogUtilTest {
    private static final String PATCH_CHECK = "app/versionpatch/check";

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aFailedRequestIsReportedOnlyWhileTheSwitchIsOn() throws Exception {
        // Fetches the switch from the server; the wait holds until the stored flag turns true.
        ErrorLogUtil.httpLogSwitch();
        waitFor(() -> MMKVDefaultManager.getInstance().isHttpLogSwitch());
        // failNext makes the next request to this path fail, and the log then records a 500
        // status.
        server.server().failNext(PATCH_CHECK);
        PatchUtils.checkPatch();
        waitFor(() -> server.server().errorLogs().size() == 1);
        Map<String, String> log = server.server().errorLogs().get(0);
        assertTrue(log.get("api_url"), log.get("api_url").endsWith(PATCH_CHECK));
        assertEquals("500", log.get("api_status"));
        // The logged parameters carry the request's own fields, here version_code 6.
        assertTrue(log.get("parameter").contains("version_code=6"));

        // Turning the flag off locally is enough: the second failure must leave the log count at
        // one.
        MMKVDefaultManager.getInstance().setHttpLogSwitch(false);
        server.server().failNext(PATCH_CHECK);
        PatchUtils.checkPatch();
        // Waits for outstanding requests, so a late report would show up before the count is
        // checked.
        letRequestsFinish();
        assertEquals(1, server.server().errorLogs().size());
    }
}
