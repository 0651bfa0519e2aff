/*
 * Tests the app's result envelope and request parameters against a local HttpServer that records
 * the latest request's query and answers with whatever JSON the field answer holds. The
 * novel.server system property points the app's clients at that server for each test and is
 * cleared afterwards. reportTask sends a read_a_round task through UploadTaskPresenter and waits
 * for either callback. The last test feeds Gson-parsed envelopes straight to a BaseConsumer
 * without any network.
 */
package com.renmelio.common.fastread.doudou.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static server.Screen.waitFor;

import com.bytedance.bdtracker.UploadTaskPresenter;
import com.renmelio.common.fastread.doudou.common.bean.UploadTaskResult;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseRequestParams;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseConsumer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The result envelope: status code 0 reaches onResponse, an error code the error path; a task
 * report sends its parameter object as fields, with the common fields signed as sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultEnvelopeTest {
    private HttpServer server;
    private String answer;
    /**
     * The latest request's query parameters, decoded; each request replaces the map, so the tests
     * read the last one.
     */
    private Map<String, String> received;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                // The split is on the first "=" only, so a value containing "=" stays whole; a
                // bare key maps to the empty string.
                String[] kv = pair.split("=", 2);
                received.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            // The answer is sent as UTF-8 with its exact byte length, which differs from the
            // character count for the Chinese messages.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The setting that points every client of the app at this server.
        System.setProperty("novel.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("novel.server");
    }

    private Object[] reportTask() throws InterruptedException {
        // Slot 0 holds the success data, slots 1 and 2 the error code and message.
        Object[] outcome = new Object[3];
        new UploadTaskPresenter(null).uploadTask("read_a_round", new INetCommCallback<UploadTaskResult>() {
            @Override
            public void onResponse(UploadTaskResult data) {
                outcome[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
                outcome[1] = code;
                outcome[2] = msg;
            }
        });
        // Whichever callback fires first ends the wait, and the other slots stay null.
        waitFor(() -> outcome[0] != null || outcome[1] != null);
        return outcome;
    }

    @Test
    public void successfulTaskReportReachesOnResponseWithSignedFields() throws Exception {
        // Code 0 in result.status makes the envelope's data, here id 7, reach onResponse.
        answer = "{\"result\":{\"status\":{\"code\":0,\"msg\":\"ok\"},\"data\":{\"id\":\"7\"}}}";
        Object[] outcome = reportTask();

        assertEquals("7", ((UploadTaskResult) outcome[0]).id);
        assertNull(outcome[1]);
        assertEquals("read_a_round", received.get("task_sign"));
        // check_code is checked only for presence.
        assertNotNull(received.get("check_code"));
        // The task's own req_time is kept, and app_token signs the common fields as they were sent.
        BaseRequestParams sent = new BaseRequestParams();
        // Rebuilds the common fields from the received values: every public non-static String
        // field of BaseRequestParams is set from the parameter of the same name, so toMap
        // recomputes app_token over exactly what was sent.
        for (Field field : BaseRequestParams.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                field.set(sent, received.get(field.getName()));
            }
        }
        // Had any signed field changed after the token was computed, the recomputed token would
        // differ.
        assertEquals(sent.toMap().get("app_token"), received.get("app_token"));
    }

    @Test
    public void errorCodeReachesOnError() throws InterruptedException {
        // A nonzero code sends the code and message to onError and leaves onResponse uncalled.
        answer = "{\"result\":{\"status\":{\"code\":76504,\"msg\":\"余额不足\"}}}";
        Object[] outcome = reportTask();

        assertNull(outcome[0]);
        // 76504 is boxed to an Integer, which equals the boxed code in the slot.
        assertEquals(76504, outcome[1]);
        assertEquals("余额不足", outcome[2]);
    }

    @Test
    public void consumerBranchesOnStatus() throws Exception {
        Object[] outcome = new Object[2];
        BaseConsumer<String> consumer = new BaseConsumer<String>() {
            @Override
            public void onResponse(BaseResult<String> result, String data) {
                outcome[0] = data;
            }

            @Override
            public void onError(int code, String desc) {
                outcome[1] = code + " " + desc;
            }
        };
        Gson gson = new Gson();
        // Parsed to the raw BaseResult, so data is whatever Gson makes of the JSON, here the
        // string "book".
        consumer.accept(gson.fromJson("{\"result\":{\"status\":{\"code\":0},\"data\":\"book\"}}", BaseResult.class));
        consumer.accept(gson.fromJson("{\"result\":{\"status\":{\"code\":21021,\"msg\":\"下架\"}}}", BaseResult.class));
        assertEquals("book", outcome[0]);
        assertEquals("21021 下架", outcome[1]);
        // An envelope with no status reaches onError with code -1 and the message "no data".
        consumer.accept(gson.fromJson("{\"result\":{}}", BaseResult.class));
        assertEquals("-1 no data", outcome[1]);
    }
}
