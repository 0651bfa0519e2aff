/*
 * This test registers a user for the device through the ConfigService that ARouter returns. It
 * then checks the flag stored under signed_today_ plus that user's id in the "config" preferences,
 * before and after a sign-in.
 */
package com.renmelio.personal.fastread.doudou.module.personal.service;

import static server.Screen.waitFor;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The red points: the sign-in point stays until today is signed. */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceImplTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theSignRedPointStaysUntilTodayIsSigned() throws Exception {
        ConfigService config = ARouter.getInstance().navigation(ConfigService.class);
        config.registerIdByDevice();
        waitFor(() -> !UserUtils.getUserId().isEmpty());
        String user = UserUtils.getUserId();
        // The test expects true under this key before signing and false after, so it marks a day
        // not yet signed.
        String notSigned = "signed_today_" + user;

        config.checkRedPoint();
        // The default false lets this wait pass only once true is stored; the later check uses
        // true for the same reason.
        waitFor(() -> StorageUtils.getPreference(null, "config", notSigned, false));

        int coins = server.server().coins(user);
        new PersonCenterPresenter(null).doSign("");
        // The rise in the server's coins shows that the sign-in reached the server before the
        // points are checked again.
        waitFor(() -> server.server().coins(user) > coins);
        config.checkRedPoint();
        waitFor(() -> !StorageUtils.getPreference(null, "config", notSigned, true));
    }
}
