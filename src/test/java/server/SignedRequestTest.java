/*
 * This test signs a parameter map with BaseRequestParams.toMap and sends it to the stub server's
 * user_info path as a GET query. It reads result.status.code from the JSON reply. The unaltered
 * map must be answered with 0. The same map with one value changed after signing must get
 * StubServer.BAD_SIGN.
 */
package server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseRequestParams;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server accepts a request as BaseRequestParams.toMap signs it, and refuses it once altered. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {
    @Rule
    public TestServer server = new TestServer();

    private int statusCode(Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        // Parameters go out in the map's iteration order, the first after "?" and the rest after
        // "&"; values are URL-encoded as UTF-8 and keys are not.
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        URL url = new URL("http://127.0.0.1:" + server.server().port() + "/app/quxiaoshuo/users/user_info" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = new JsonParser().parse(in).getAsJsonObject();
            // Throws if the reply lacks result, status or code.
            return answer.getAsJsonObject("result").getAsJsonObject("status").get("code").getAsInt();
        }
    }

    @Test
    public void signedRequestIsAcceptedAndATamperedOneRefused() throws Exception {
        Map<String, String> signed = new BaseRequestParams().toMap();
        assertEquals(0, statusCode(signed));

        // Appending "0" changes device_id after toMap signed it, so the signature no longer
        // matches the values sent.
        signed.put("device_id", signed.get("device_id") + "0");
        assertEquals(StubServer.BAD_SIGN, statusCode(signed));
    }
}
