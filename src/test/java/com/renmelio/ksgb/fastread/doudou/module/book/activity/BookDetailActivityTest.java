/*
 * Robolectric tests that open the book detail page through the ARouter path, as the app does,
 * against the stub server of the TestServer rule. A fixed user id is saved before each test. Each
 * test polls the rendered views instead of sleeping for a fixed time. One test checks the shown
 * details and that the join button relabels itself and records the book on the server's shelf for
 * USER. The other checks that book 2002 reveals the offline container.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.texts;
import static server.Screen.waitFor;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.TestServer;

/** Book details (/book/detail) of the stub server's books. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {
    /**
     * The shelf assertion reads the server's shelf under this same id, so the saved id and this
     * constant must match.
     */
    private static final String USER = "7302";

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void signIn() {
        UserUtils.saveUserId(USER);
    }

    /**
     * The router starts the activity from the application context, so the intent it fired is taken
     * from the shadow application and given to Robolectric, which builds the activity and takes it
     * through setup.
     */
    private static BookDetailActivity open(String bookId) {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/book/detail").withString("book_id", bookId).navigation(app);
        return Robolectric.buildActivity(BookDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void detailsShowTheBookAndJoiningPutsItOnTheShelf() throws Exception {
        BookDetailActivity page = open("1001");
        View screen = page.getWindow().getDecorView();
        // Polled, because the page fills these texts only after the server's answer arrives; each
        // listed text must appear somewhere under the decor view.
        waitFor(() -> texts(screen).containsAll(Arrays.asList("青云试剑录", "少年入青云山门，一柄旧剑，一段新路。",
                "林远山 • 东方玄幻", "2024-05-01 08:00更新")));
        TextView join = page.findViewById(R.id.join_shelf);
        // Before the click the button shows the not-yet-joined label.
        assertEquals("加入书架", join.getText().toString());
        join.performClick();
        // The relabel can come after performClick returns, so it is polled instead of asserted at
        // once.
        waitFor(() -> "已加入书架".equals(join.getText().toString()));
        // A list of exactly one id, so a duplicate or extra shelf entry would fail the test.
        assertEquals(Arrays.asList("1001"), server.server().shelf(USER));
    }

    @Test
    public void anOfflineBookShowsTheOfflineCover() throws Exception {
        BookDetailActivity page = open("2002");
        waitFor(() -> page.findViewById(R.id.book_offline_container).getVisibility() == View.VISIBLE);
    }
}
