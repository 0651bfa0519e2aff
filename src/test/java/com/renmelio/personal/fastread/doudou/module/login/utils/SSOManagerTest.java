/*
 * Checks that a login of the same account from another device logs this one out. The test
 * registers a device user and binds it to a phone login. It then makes a second bindLogin for the
 * same phone straight through the service, as another device would. After activateService runs,
 * the test expects the login cleared, the account kept as the offline user id, the current id back
 * at the device user and SSOLoginActivity started.
 */
package com.renmelio.personal.fastread.doudou.module.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.waitFor;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ActivateService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.personal.fastread.doudou.module.login.activity.SSOLoginActivity;
import com.renmelio.personal.fastread.doudou.module.login.retrofit.params.BindLoginRequestParam;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.BindHelper;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** The single-sign-on watchdog: a login of the same account on another device logs this one out. */
@RunWith(RobolectricTestRunner.class)
public class SSOManagerTest {
    private static final String PHONE = "13800000001";
    @Rule
    public TestServer server = new TestServer();

    /**
     * The code request is blocking, so the server has issued the code before smsCode reads it.
     * Each call asks for a new code, and the returned params carry a mobile login with that code.
     */
    private BindLoginRequestParam phoneLogin() {
        PersonCenterService service = RetrofitHelper.getInstance().createService(PersonCenterService.class);
        service.getValidateCode(PHONE).blockingFirst();
        return new BindLoginRequestParam("login", PHONE, "mobile", "", "", server.server().smsCode(PHONE));
    }

    @Test
    public void aLoginElsewhereLogsThisDeviceOut() throws Exception {
        BindHelper.regiserByDeviceId();
        // A device user id must exist before the bind, so the test waits for registration to store
        // one.
        waitFor(() -> !UserUtils.getUserId().isEmpty());
        BindHelper.bind(Robolectric.buildActivity(Activity.class).setup().get(), phoneLogin());
        waitFor(() -> MMKVUserManager.getInstance().isUserLogin());
        // Read before the second login. The offline user id must equal this account afterwards.
        String account = UserUtils.getUserId();
        String token = MMKVUserManager.getInstance().getLoginToken();

        // Another device logs in to the same account: the server hands out a new token.
        RetrofitHelper.getInstance().createService(PersonCenterService.class).bindLogin(phoneLogin()).blockingFirst();
        // In this test, the logout is awaited only after activateService has run.
        ARouter.getInstance().navigation(ActivateService.class).activateService();
        waitFor(() -> !MMKVUserManager.getInstance().isUserLogin());
        assertEquals(account, MMKVDefaultManager.getInstance().getOfflineUserId());
        assertEquals(MMKVDefaultManager.getInstance().getDeviceUserId(), UserUtils.getUserId());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SSOLoginActivity.class.getName(), page.getComponent().getClassName());
        // The first login's token is checked only for being non-empty, showing that a token was
        // stored.
        assertFalse(token.isEmpty());
    }
}
