/*
 * Calls BindHelper directly, with no screen, against the TestServer stub, starting from the guest
 * id saved before each test. One test binds a phone number and checks that the server records it
 * for the guest. The other sends legacy QQ bind parameters and polls the bind info until QQ
 * reports bound.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import static org.junit.Assert.assertEquals;
import static server.Screen.waitFor;

import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.personal.fastread.doudou.module.login.retrofit.params.BindRequestParams;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ThirdBindInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The bind calls that no screen makes yet: phone login by access token, and the legacy third-party bind. */
@RunWith(RobolectricTestRunner.class)
public class BindHelperTest {
    private static final String GUEST = "8601";

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void guest() {
        UserUtils.saveUserId(GUEST);
    }

    @Test
    public void bindSimpleLogsInWithThePhone() throws Exception {
        // The stored login is awaited before the server's phone record for GUEST is read.
        BindHelper.bindSimple("13500135000");
        waitFor(UserUtils::isLogin);
        assertEquals("13500135000", server.server().phone(GUEST));
    }

    @Test
    public void legacyBindShowsInTheBindStatus() throws Exception {
        BindRequestParams params = new BindRequestParams();
        params.openid = "qq-openid-1";
        params.type = "qq";
        params.access_token = "qq-token-1";
        BindHelper.bind(params);
        ThirdService service = RetrofitHelper.getInstance().createService(ThirdService.class);
        // Every poll makes a fresh blocking bind-info request, and the loop ends only when
        // is_qq_bind equals BIND_SUCCESS.
        waitFor(() -> service.getThirdBindInfo().blockingFirst().result.data.is_qq_bind == ThirdBindInfo.BIND_SUCCESS);
    }
}
