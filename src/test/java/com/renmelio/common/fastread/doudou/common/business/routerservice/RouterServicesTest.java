/*
 * Looks up each ARouter service by its path and checks that it is the same instance that lookup by
 * interface returns, then calls one method on four of them against the test server. The config,
 * shelf, task list and user info calls each answer over the network; the activate and message
 * services are only checked for lookup.
 */
package com.renmelio.common.fastread.doudou.common.business.routerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static server.Screen.waitFor;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** Each router service is found by its path, is the one its interface finds, and answers. */
@RunWith(RobolectricTestRunner.class)
public class RouterServicesTest {
    private static final String USER = "8601";

    @Rule
    public TestServer server = new TestServer();

    /**
     * Returns whatever ARouter registers under the path; the casts below fail if it has another
     * type.
     */
    private static Object at(String path) {
        return ARouter.getInstance().build(path).navigation();
    }

    @Test
    public void eachServiceIsFoundByItsPathAndAnswers() throws Exception {
        UserUtils.saveUserId(USER);
        ConfigService config = (ConfigService) at("/personal/init_config");
        // assertSame shows that the path and the interface lead to one shared instance, not two
        // created separately.
        assertSame(config, ARouter.getInstance().navigation(ConfigService.class));
        // Clearing the flag first makes the wait below show that initConfig set it from the
        // server's configuration.
        MMKVDefaultManager.getInstance().setEnableMakeMoneyModule(false);
        config.initConfig();
        waitFor(() -> MMKVDefaultManager.getInstance().isEnableMakeMoneyModule());

        BookBussinessService books = (BookBussinessService) at("/book/bussiness_service");
        assertSame(books, ARouter.getInstance().navigation(BookBussinessService.class));
        books.addToShelf("1001");
        // The book reaches the saved user's shelf on the server.
        waitFor(() -> server.server().shelf(USER).contains("1001"));

        IMakeMoneyService money = (IMakeMoneyService) at("/make_money/service");
        assertSame(money, ARouter.getInstance().navigation(IMakeMoneyService.class));
        // blockingFirst waits for the first emission, so the network call completes inside the
        // test.
        assertFalse(money.getTaskList().blockingFirst().isEmpty());

        IPersonService person = (IPersonService) at("/personal/person_service");
        assertSame(person, ARouter.getInstance().navigation(IPersonService.class));
        // The returned user info carries the id saved above.
        assertEquals(USER, person.getUserInfo().blockingFirst().data().user_id);

        assertTrue(at("/personal/activate_service") instanceof ActivateService);
        assertSame(at("/personal/activate_service"), ARouter.getInstance().navigation(ActivateService.class));
        assertSame(at("/home/message_service"), ARouter.getInstance().navigation(IMessageService.class));
    }
}
