// Stand-in for the app's own server and the outside HTTP services it calls (WeChat, Weibo, the BXM ad API, the error log).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * An in-memory replacement for the novel server. Every request of the app is answered in the
 * envelope {result:{status:{code,msg},data,...}}, code 0 for success. Requests to the app's own
 * paths must carry an app_token signed as BaseRequestParams.toMap signs it; outside services
 * (WeChat, Weibo, the BXM ad API, the error log) are told apart by their path and are not signed.
 * State starts from the seed file (system property novel.seed, default stubs/server/seed.json).
 */
public final class StubServer {
    static final Logger LOG = Logger.getLogger("server");
    static final Gson GSON = new Gson();

    /** The salt BaseRequestParams.toMap appends before hashing. */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    /** Keys that toMap leaves out of the signature. */
    static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList("app_key", "app_token", "__flush_cache", "post_change_get"));
    /** The fields of BaseRequestParams, the ones a fresh toMap() adds to every request. */
    static final Set<String> COMMON = new HashSet<>(Arrays.asList("app_id", "device_id", "site", "api_version",
            "is_free_version", "version_name", "dd_au_token", "islogin", "user_id", "req_time", "version",
            "registration_id", "channel_id"));

    static final int BAD_PARAM = 1;
    static final int BAD_SIGN = 10001;
    static final int NOT_FOUND = 404;

    /** A handler's failure: answered as an envelope with this code and message (and optional data). */
    static final class Fail extends Exception {
        final int code;
        final Object data;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A handler's answer with the envelope's paging fields. */
    static final class Page {
        final JsonArray data = new JsonArray();
        int curPage;
        int totalPage;
        int totalNum;
        String extra;
    }

    /** A handler's answer that is sent as it is, without the envelope (outside services). */
    static final class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    interface Route {
        Object handle(Req r) throws Fail;
    }

    /** One request: its path and all its parameters (query first, then the form body), in order. */
    final class Req {
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        private Users.User user;

        Req(String path) {
            this.path = path;
        }

        void add(String key, String value) {
            List<String> values = params.get(key);
            if (values == null) {
                params.put(key, values = new ArrayList<>());
            }
            values.add(value);
        }

        /** The first value of the key, or "" when it is absent. */
        String p(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() || values.get(0) == null ? "" : values.get(0);
        }

        List<String> all(String key) {
            List<String> values = params.get(key);
            return values == null ? Collections.<String>emptyList() : values;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String need(String key) throws Fail {
            String value = p(key);
            if (value.isEmpty()) {
                throw new Fail(BAD_PARAM, "缺少参数" + key);
            }
            return value;
        }

        /** The caller, found by the signed user_id; an id the server doesn't know yet becomes a guest. */
        Users.User user() throws Fail {
            if (user == null) {
                String id = "";
                for (String value : all("user_id")) {
                    if (value != null && !value.isEmpty()) {
                        id = value;
                    }
                }
                if (id.isEmpty()) {
                    throw new Fail(BAD_PARAM, "请先注册");
                }
                user = users.byId(id, p("device_id"));
            }
            return user;
        }

        void switchTo(Users.User u) {
            user = u;
        }
    }

    final JsonObject seed;
    final Users users;
    final Books books;
    final Configs configs;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> outside = new HashSet<>();
    /** Paths whose next request fails with a server error (a test's own call). */
    private final Set<String> failing = Collections.synchronizedSet(new HashSet<>());
    /** Paths whose requests wait until a test lets them go (at most 10 s). */
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private HttpServer http;

    StubServer(JsonObject seed) {
        this.seed = seed;
        this.books = new Books(this);
        this.users = new Users(this);
        this.configs = new Configs(this);
        books.register();
        users.register();
        configs.register();
    }

    /** Serves these paths; the verb (GET or POST) doesn't matter. */
    void on(Route route, String... paths) {
        for (String path : paths) {
            routes.put(path, route);
        }
    }

    /** Serves these outside-service paths, which carry no app_token. */
    void outside(Route route, String... paths) {
        on(route, paths);
        outside.addAll(Arrays.asList(paths));
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8730);
        LOG.info("stub server on http://127.0.0.1:" + server.port() + "/");
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one), seeded from the seed file. */
    public static StubServer start(int port) throws IOException {
        File file = new File(System.getProperty("novel.seed", "stubs/server/seed.json"));
        JsonObject seed;
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        StubServer server = new StubServer(seed);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- state for tests ----

    /** The last SMS code issued for this phone, or null. */
    public synchronized String smsCode(String phone) {
        return users.smsCodes.get(phone);
    }

    /** Marks a pay order paid (only a test does this) and credits its user; false if unknown or already paid. */
    public synchronized boolean markOrderPaid(String orderId) {
        return users.markPaid(orderId);
    }

    /** The ids of the pay orders created so far, oldest first. */
    public synchronized List<String> orderIds() {
        return new ArrayList<>(users.orders.keySet());
    }

    /** The ad statistics received so far, oldest first, each "request_type ad_type ad_position". */
    public synchronized List<String> adStatistics() {
        return new ArrayList<>(configs.adStatistics);
    }

    /** The coin balance of a user, or -1 if unknown. */
    public synchronized int coins(String userId) {
        Users.User u = users.all.get(userId);
        return u == null ? -1 : u.coins;
    }

    /** Sets the coin balance of a user (a test's own call). */
    public synchronized void setCoins(String userId, int coins) {
        users.byId(userId, "").coins = coins;
    }

    /** The chapters a user reported read (E47), in order. */
    public synchronized List<String> readReports(String userId) {
        return new ArrayList<>(users.byId(userId, "").readReports);
    }

    /** The reading minutes a user reported (E53). */
    public synchronized long readMinutes(String userId) {
        return users.byId(userId, "").readSeconds / 60;
    }

    /** The cash balance (fen) of a user, or -1 if unknown. */
    public synchronized int cash(String userId) {
        Users.User u = users.all.get(userId);
        return u == null ? -1 : u.rmb;
    }

    /** Sets the cash balance (fen) of a user (a test's own call). */
    public synchronized void setCash(String userId, int fen) {
        users.byId(userId, "").rmb = fen;
    }

    /** Turns the make-money module (app/task/isopen) on or off (a test's own call). */
    public synchronized void setMakeMoneyOpen(boolean open) {
        seed.getAsJsonObject("config").getAsJsonObject("make_money").addProperty("is_open", open ? 1 : 0);
    }

    /** The phone bound to a user, "" if none. */
    public synchronized String phone(String userId) {
        return users.byId(userId, "").phone;
    }

    /** Binds a phone to a user (a test's own call). */
    public synchronized void setPhone(String userId, String phone) {
        users.byId(userId, "").phone = phone;
    }

    /** The keys of the OSS objects stored so far, oldest first. */
    public synchronized List<String> ossObjects() {
        return new ArrayList<>(configs.ossObjects.keySet());
    }

    /** The picture (OSS key) of a user's latest feedback, "" if none. */
    public synchronized String feedbackImage(String userId) {
        List<Map<String, String>> list = users.byId(userId, "").feedback;
        return list.get(list.size() - 1).get("image");
    }

    /** Answers a user's latest feedback (a test's own call stands for the staff's reply). */
    public synchronized void replyFeedback(String userId, String content) {
        List<Map<String, String>> list = users.byId(userId, "").feedback;
        list.get(list.size() - 1).put("reply", content);
    }

    /** The book ids on a user's shelf, in the order they joined. */
    public synchronized List<String> shelf(String userId) {
        return new ArrayList<>(users.byId(userId, "").shelf.keySet());
    }

    /** Puts books on a user's shelf (a test's own call). */
    public synchronized void addToShelf(String userId, String... bookIds) {
        for (String id : bookIds) {
            users.byId(userId, "").shelf.put(id, now());
        }
    }

    /** Records a chapter (its order) of a book as a user's last read one (a test's own call). */
    public synchronized void addRecent(String userId, String bookId, int order) {
        users.byId(userId, "").recent.put(bookId, obj("content_id", bookId + String.format("%03d", order),
                "order", String.valueOf(order), "time", now()));
    }

    /** Offers a patch of an app version (a test's own call stands for the staff's release); false switches it off. */
    public synchronized void offerPatch(String versionCode, int patchVersion, boolean on) {
        configs.offerPatch(versionCode, patchVersion, on);
    }

    /** The next request to this path fails with a server error (a test's own call stands for a failing server). */
    public void failNext(String path) {
        failing.add(path);
    }

    /** Requests to this path wait until release (a test's own call stands for a slow server). */
    public void hold(String path) {
        held.put(path, new CountDownLatch(1));
    }

    public void release(String path) {
        CountDownLatch latch = held.remove(path);
        if (latch != null) {
            latch.countDown();
        }
    }

    /** The error logs received so far (yd/exceptionlog/report), oldest first, each with its fields. */
    public synchronized List<Map<String, String>> errorLogs() {
        return new ArrayList<>(configs.errorLogs);
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        Req req = new Req(path);
        int status = 200;
        Object answer;
        try {
            readParams(req, exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            // An OSS object (a feedback image) comes from the OSS client, through this server as its proxy, under its key.
            String key = path.startsWith(Configs.OSS_OBJECTS) ? Configs.OSS_OBJECTS : path;
            if (key != path) {
                req.add("size", String.valueOf(raw.length));
                req.add("security_token", String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-security-token")));
                exchange.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase() + "\"");
            } else if (!body.isEmpty() && (type == null || type.contains("form"))) {
                readParams(req, body);
            }
            Route route = routes.get(key);
            CountDownLatch latch = held.get(key);
            if (latch != null) {
                latch.await(10, TimeUnit.SECONDS);
            }
            if (failing.remove(key)) {
                throw new IllegalStateException("failing as a test asked");
            }
            if (route == null) {
                status = 404;
                throw new Fail(NOT_FOUND, "no such path: " + path);
            }
            if (!outside.contains(key) && !signed(req.params)) {
                throw new Fail(BAD_SIGN, "签名校验失败");
            }
            synchronized (this) {
                answer = route.handle(req);
            }
            answer = answer instanceof Raw ? ((Raw) answer).body : envelope(0, "ok", answer);
        } catch (Fail fail) {
            answer = envelope(fail.code, fail.getMessage(), fail.data);
        } catch (RuntimeException | InterruptedException e) {
            LOG.warning("error on " + path + ": " + e);
            status = 500;
            answer = envelope(500, "服务器错误", null);
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readParams(Req req, String raw) throws Fail {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            req.add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) throws Fail {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            throw new Fail(BAD_PARAM, "参数编码错误");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", msg);
        JsonObject result = new JsonObject();
        result.add("status", status);
        if (data instanceof Page) {
            Page page = (Page) data;
            result.add("data", page.data);
            result.addProperty("num", page.data.size());
            result.addProperty("cur_page", page.curPage);
            result.addProperty("total_num", String.valueOf(page.totalNum));
            result.addProperty("total_page", page.totalPage);
            if (page.extra != null) {
                result.addProperty("extra", page.extra);
            }
        } else if (data != null) {
            result.add("data", GSON.toJsonTree(data));
        }
        JsonObject root = new JsonObject();
        root.add("result", result);
        return root;
    }

    /** Pages a list: page counts from 1 (0 is taken as 1), num is the page size. */
    static Page page(List<? extends JsonElement> items, int page, int num) {
        Page p = new Page();
        int size = num > 0 ? num : 20;
        p.curPage = Math.max(page, 1);
        p.totalNum = items.size();
        p.totalPage = (items.size() + size - 1) / size;
        for (int i = (p.curPage - 1) * size; i < items.size() && i < p.curPage * size; i++) {
            p.data.add(items.get(i));
        }
        return p;
    }

    // ---- the signature ----

    /**
     * True if one of the request's app_token values is the token BaseRequestParams.toMap computes.
     * The signed set is either every parameter (a request made wholly of toMap()) or only the common
     * fields (toMap() merged into a request's own parameters); for a key sent twice, the first or the
     * last value.
     */
    static boolean signed(Map<String, List<String>> params) {
        List<String> tokens = params.get("app_token");
        if (tokens == null || tokens.isEmpty()) {
            return false;
        }
        for (int variant = 0; variant < 4; variant++) {
            Map<String, String> signed = new TreeMap<>(Collections.reverseOrder());
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                if (!UNSIGNED.contains(e.getKey()) && (variant < 2 || COMMON.contains(e.getKey()))) {
                    List<String> values = e.getValue();
                    signed.put(e.getKey(), values.get(variant % 2 == 0 ? values.size() - 1 : 0));
                }
            }
            String token;
            try {
                token = appToken(signed);
            } catch (IllegalArgumentException e) {
                return false;
            }
            for (String t : tokens) {
                if (token.equalsIgnoreCase(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The app_token of these entries, already in descending key order, as toMap computes it. */
    static String appToken(Map<String, String> sorted) {
        StringBuilder keys = new StringBuilder();
        StringBuilder values = new StringBuilder();
        Base64.Encoder base64 = Base64.getEncoder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            keys.append(base64.encodeToString(urlDecode(e.getKey()).getBytes(StandardCharsets.UTF_8)));
            values.append(base64.encodeToString(urlDecode(e.getValue()).getBytes(StandardCharsets.UTF_8)));
        }
        return md5(new StringBuilder(keys + values.toString() + SIGN_SALT).reverse().toString());
    }

    private static String urlDecode(String s) {
        try {
            return s == null || s.isEmpty() ? "" : URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small JSON helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    static long now() {
        return System.currentTimeMillis();
    }
}
