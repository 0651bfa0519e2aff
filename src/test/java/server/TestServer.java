package server;

import org.junit.rules.ExternalResource;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub server in-process on a free port and points the app at it through the system
 * property novel.server; stops it afterwards. Use it as a JUnit @Rule or @ClassRule.
 */
public class TestServer extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws IOException {
        server = StubServer.start(0);
        System.setProperty("novel.server", "http://127.0.0.1:" + server.port() + "/");
        // The app reads the setting once into ni.a (the version check's URL); each test's app starts anew.
        com.bytedance.bdtracker.ni.a = System.getProperty("novel.server");
    }

    @Override
    protected void after() {
        System.clearProperty("novel.server");
        server.stop();
    }

    public StubServer server() {
        return server;
    }

    /**
     * Runs the main looper's clock on in steps of 100 ms until the condition holds, giving the app's
     * requests about 40 ms of real time a step on their own threads; false after 250 steps.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int step = 0; step < 250; step++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
        return condition.getAsBoolean();
    }
}
