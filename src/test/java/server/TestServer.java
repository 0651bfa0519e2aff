package server;

import org.junit.rules.ExternalResource;

import java.io.IOException;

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
}
