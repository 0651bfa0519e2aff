// Stand-in for the app server's accounts, logins, bindings, coins, sign-ins, tasks, red envelopes, withdrawals, pay orders and feedback.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import server.StubServer.Fail;
import server.StubServer.Req;

import static server.StubServer.BAD_PARAM;
import static server.StubServer.LOG;
import static server.StubServer.md5;
import static server.StubServer.now;
import static server.StubServer.num;
import static server.StubServer.obj;
import static server.StubServer.str;

final class Users {
    static final int BAD_CODE = 10002;
    static final int BAD_CHECK_CODE = 10003;
    static final int DONE_ALREADY = 10004;
    static final int ACCOUNT_BOUND = 20000;
    static final int BALANCE_LOW = 76504;
    static final int CASH_LOW = 76505;

    /** The reward type of the seed's tasks that pays cash (fen); the others pay coins. */
    static final String REWARD_CASH = "2";
    /** The done key of the one-time reward for the first phone bound to an account. */
    private static final String BIND_PHONE = "ever|bind_phone";

    /** One account: a guest made from a device, later bound to a phone or third-party accounts. */
    static final class User {
        final String id;
        String deviceId;
        String token;
        String sso = "";
        String phone = "";
        String nickname;
        String headimgurl = "";
        String sex = "1";
        final long regTime = now() / 1000;
        boolean gifted;
        final Map<String, String> openids = new HashMap<>();
        final Map<String, String> extractBind = new HashMap<>();
        int coins;
        int rmb;
        int earned;
        long adEnd;
        int readSeconds;
        int launches;
        /** Book id to the time it joined the shelf. */
        final Map<String, Long> shelf = new LinkedHashMap<>();
        /** Book id to {content_id, order, time} of its last read chapter. */
        final Map<String, JsonObject> recent = new LinkedHashMap<>();
        final Set<String> bought = new HashSet<>();
        /** Content ids of the chapters reported read (E47), in order. */
        final List<String> readReports = new ArrayList<>();
        /** Signed dates (yyyy-MM-dd) to SignInBeanNew's status: 1 signed, 2 made up. */
        final Map<String, Integer> signs = new HashMap<>();
        /** "date|task_sign" (or "ever|..." for one-time rewards) to the times done. */
        final Map<String, Integer> done = new HashMap<>();
        final List<JsonObject> cashLog = new ArrayList<>();
        long cashSeen;
        final List<JsonObject> extracts = new ArrayList<>();
        final List<Map<String, String>> feedback = new ArrayList<>();
        /** The replies there were when the feedback list was last sent. */
        long repliesSeen;

        User(String id, String deviceId) {
            this.id = id;
            this.deviceId = deviceId;
            this.token = md5(id + now() + Math.random());
            this.nickname = "书友" + id;
        }

        boolean adFree() {
            return adEnd < 0 || adEnd > now();
        }
    }

    private final StubServer server;
    private final JsonObject config;
    final Map<String, User> all = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Phone-check tokens (E86) to their phone. */
    private final Map<String, String> phoneTokens = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 100001;
    private int taskSeq;

    Users(StubServer server) {
        this.server = server;
        this.config = server.seed.getAsJsonObject("config");
    }

    /** The user with this id; an id the server doesn't know (it forgets all on restart) becomes a guest. */
    User byId(String id, String deviceId) {
        User u = all.get(id);
        if (u == null) {
            u = newUser(id, deviceId);
        }
        return u;
    }

    private User newUser(String id, String deviceId) {
        if (id == null) {
            while (all.containsKey(String.valueOf(nextId))) {
                nextId++;
            }
            id = String.valueOf(nextId++);
        }
        User u = new User(id, deviceId);
        u.coins = num(config, "new_user_coins");
        all.put(id, u);
        return u;
    }

    void register() {
        server.on(this::userInfo, "app/quxiaoshuo/users/user_info", "app/user/qxs_baseinfo");
        server.on(this::sendCode, "app/phone/sendmsg", "app/phone/sendmsg/60");
        server.on(r -> loginData(phoneLogin(r, r.need("phone"), r.p("code"), "1".equals(r.p("is_change")))),
                "app/quxiaoshuo/users/mobile_login", "app/quxiaoshuo/users/bind_mobile");
        server.on(this::flashLogin, "app/quxiaoshuo/users/flash_check");
        server.on(r -> loginData(thirdLogin(r, "weixin", r.need("openid"), r.p("access_token"), "1".equals(r.p("is_change")))),
                "app/quxiaoshuo/users/wechat_login", "app/quxiaoshuo/users/bind_wechat");
        server.on(this::checkPhoneToken, "app/qksuser/checkphone");
        server.on(this::bindLogin, "app/qksuser/bind");
        server.on(r -> obj("user_id", thirdLogin(r, type(r.need("type")), r.need("openid"), r.p("access_token"), false).id),
                "yd/user/appthirdpartybind");
        server.on(r -> obj("is_weixin_bind", r.user().openids.containsKey("weixin") ? 1 : 0,
                "is_qq_bind", r.user().openids.containsKey("qq") ? 1 : 0,
                "is_weibo_bind", r.user().openids.containsKey("weibo") ? 1 : 0), "yd/user/isbind");
        server.on(this::ssoStatus, "app/usersso/login_status");
        server.on(this::checkPhone, "app/user/checkPhone");
        server.on(this::changePhone, "app/user/changePhone");
        server.on(this::loginRegister, "app/user/login_register");
        server.on(this::bindInfo, "app/extract/bindinfo");
        server.on(r -> extractBind(r, "1", r.need("openid"), r.p("nickname")), "app/extract/weixinbind");
        server.on(r -> extractBind(r, "2", r.user().id, r.p("nickname")), "app/extract/alipaybind");
        server.on(r -> extractBind(r, "2", md5(r.need("app_auth_code")).substring(0, 16), "支付宝用户"), "app/extract/alipayBindV1");
        server.on(this::aliAuthParams, "app/extract/alipayauth");

        server.on(r -> taskEntities(r.user()), "app/quxiaoshuo/task/lists");
        server.on(r -> taskEntity(r.user(), task(r.need("task_sign"))), "app/quxiaoshuo/task/by_sign");
        server.on(r -> completeTask(r), "app/quxiaoshuo/task/completed", "app/quxiaoshuo/v300/task/complated");
        server.on(r -> taskInfos(r.user()), "app/quxiaoshuo/v300/task/lists");
        server.on(r -> signData(r.user()), "app/appqxsusersignin/usersign");
        server.on(r -> signResult(r.user()), "app/quxiaoshuo/v300/task/task_sign_in");

        server.on(this::redEnvelope, "app/quxiaoshuo/red_bag_cfg/red_cfg");
        server.outside(r -> new StubServer.Raw(envelopeImage()), str(config.getAsJsonObject("red_envelope"), "url"));
        server.on(r -> {
            once(r.user(), "ever|red_bag", num(config.getAsJsonObject("red_envelope"), "rmb"), "新人红包");
            return "领取成功";
        }, "app/quxiaoshuo/red_bag/receive");
        server.on(this::sevenDays, "app/quxiaoshuo/red_packet/seven_days");
        server.on(r -> sevenDaysGot(r.user()), "app/quxiaoshuo/red_packet/seven_days_got");
        server.on(this::officialAccount, "app/quxiaoshuo/red_packet/bind_wechat_official_account");
        server.on(this::countdown, "app/quxiaoshuo/red_packet/by_uuid");
        server.on(this::receiveRedPacket, "app/quxiaoshuo/red_packet/receive");
        server.on(this::chapterMoney, "app/quxiaoshuo/read_time/chapter");
        server.on(r -> {
            r.user().readSeconds += 60 * Math.max(0, r.i("read_min", 0));
            return null;
        }, "app/quxiaoshuo/read_time/notify");

        server.on(this::applyExtract, "app/quxiaoshuo/extract/apply");
        server.on(r -> newestFirst(r.user().extracts), "app/quxiaoshuo/extract/userlists");
        server.on(r -> extractTicker(), "app/quxiaoshuo/extract/elists");
        server.on(r -> withdrawalInfo(), "app/quxiaoshuo/extract/lists");
        server.on(this::cashRecords, "app/userrmb/lists");
        server.on(r -> obj("nickname", r.user().nickname, "header_img", r.user().headimgurl, "ercode_img_url",
                str(config, "ercode_img_url"), "revenue_rmb", r.user().earned, "user_id", r.user().id), "app/quxiaoshuo/user/show_incomes");

        server.on(r -> order(r, "ali"), "yd/pay/alipayapp");
        server.on(r -> order(r, "wx"), "yd/pay/weixinapp");

        server.on(this::addFeedback, "app/suggest/qxs_add");
        server.on(this::feedbackList, "app/suggest/lists");
        // Replies come only from a test (StubServer.replyFeedback); one is unread until the list is sent.
        server.on(r -> obj("is_read", replies(r.user()) > r.user().repliesSeen ? "0" : "1"), "app/suggestreply/is_read");
        server.on(this::redDots, "app/quxiaoshuo/user/red_dot");
    }

    // ---- accounts ----

    /** E94/E93: an empty or missing user_id registers a new guest; otherwise the caller's data. */
    private Object userInfo(Req r) throws Fail {
        boolean guest = r.all("user_id").isEmpty();
        for (String id : r.all("user_id")) {
            guest |= id == null || id.isEmpty();
        }
        if (guest) {
            User u = newUser(null, r.p("device_id"));
            LOG.info("registered guest " + u.id + " for device " + u.deviceId);
            return userData(u);
        }
        return userData(r.user());
    }

    private JsonObject userData(User u) {
        JsonObject o = obj("user_id", u.id, "user_name", u.phone, "nickname", u.nickname, "headimgurl", u.headimgurl,
                "sex", u.sex, "reg_time", String.valueOf(u.regTime), "phone", u.phone, "dd_au_token", u.token,
                "is_bind", isBind(u), "is_password", "0", "avail_extract", u.rmb, "rmb_balance", u.rmb,
                "weixin_extract_bind", u.extractBind.containsKey("1") ? 1 : 0,
                "alipay_extract_bind", u.extractBind.containsKey("2") ? 1 : 0,
                "read_time", u.readSeconds / 60, "read_time_multiple", 1, "countdown", 0,
                "day_minute", u.readSeconds / 60, "total_minute", u.readSeconds / 60,
                "bind_phone_rmb", String.valueOf(u.done.containsKey(BIND_PHONE) ? num(config, "bind_phone_rmb") : 0));
        o.add("account_info", obj("account_balance", String.valueOf(u.coins), "beans_balance", String.valueOf(u.coins),
                "rmb_balance", String.valueOf(u.rmb), "unlock", u.bought.size()));
        JsonObject bind = new JsonObject();
        String[][] kinds = {{"mobile", "mobile_bind_info"}, {"weixin", "weixin_bind_info"}, {"qq", "qq_bind_info"}, {"weibo", "weibo_bind_info"}};
        for (String[] kind : kinds) {
            String id = "mobile".equals(kind[0]) ? u.phone : u.openids.get(kind[0]);
            if (id != null && !id.isEmpty()) {
                bind.add(kind[1], obj("open_id", id, "source", kind[0], "bind_time", String.valueOf(u.regTime)));
            }
        }
        o.add("login_bind_info", bind);
        o.add("ad", obj("ad_status", u.adEnd < 0 ? 3 : u.adFree() ? 1 : u.adEnd > 0 ? 2 : 0,
                "ad_start_time", 0L, "ad_end_time", Math.max(u.adEnd, 0L) / 1000));
        return o;
    }

    private static String isBind(User u) {
        boolean phone = !u.phone.isEmpty();
        boolean wx = u.openids.containsKey("weixin");
        return phone && wx ? "3" : wx ? "2" : phone ? "1" : "0";
    }

    private JsonObject loginData(User u) {
        JsonObject o = obj("user_id", u.id, "user_name", u.phone, "nickname", u.nickname, "headimgurl", u.headimgurl,
                "sex", u.sex, "phone", u.phone, "dd_au_token", u.token, "is_bind", isBind(u),
                "account_balance", String.valueOf(u.coins), "rmb_balance", String.valueOf(u.rmb),
                "avail_extract", String.valueOf(u.rmb), "read_time", String.valueOf(u.readSeconds / 60),
                "read_time_multiple", "1", "countdown", "0", "is_login", "1", "is_delete", "0",
                "reg_time", String.valueOf(u.regTime), "source", u.phone.isEmpty() ? "weixin" : "mobile");
        if (!u.gifted) {
            u.gifted = true;
            u.coins += num(config, "login_gift_coins");
            o.addProperty("is_gift", "1");
            o.addProperty("account_balance", String.valueOf(u.coins));
        } else {
            o.addProperty("is_gift", "0");
        }
        return o;
    }

    /** Generates a 4-digit code for the phone (the app checks for four); the log stands in for the SMS. */
    private Object sendCode(Req r) throws Fail {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(BAD_PARAM, "手机号格式错误");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        LOG.info("SMS code for " + phone + ": " + code);
        return "发送成功";
    }

    private void checkCode(String phone, String code) throws Fail {
        validCode(phone, code);
        smsCodes.remove(phone);
    }

    private void validCode(String phone, String code) throws Fail {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Fail(BAD_CODE, "验证码错误");
        }
    }

    private User owner(String kind, String id) {
        for (User u : all.values()) {
            if ("mobile".equals(kind) ? id.equals(u.phone) : id.equals(u.openids.get(kind))) {
                return u;
            }
        }
        return null;
    }

    /**
     * Logs the caller in with an identity (a phone, or an openid of kind weixin/qq/weibo). An identity
     * nobody owns is bound to the caller; one that another account owns gives 20000 unless the caller
     * agreed to change (is_change=1), and then that account is the one logged in. It ends any
     * single-login session: only the logins that answer a token (E122, E127) start one. The first
     * phone bound to an account credits the seed's bind_phone_rmb.
     */
    private User login(Req r, String kind, String id, boolean change) throws Fail {
        User me = r.user();
        User owner = owner(kind, id);
        if (owner == null) {
            if ("mobile".equals(kind)) {
                me.phone = id;
                if (!me.done.containsKey(BIND_PHONE)) {
                    once(me, BIND_PHONE, num(config, "bind_phone_rmb"), "绑定手机号");
                }
            } else {
                me.openids.put(kind, id);
            }
            owner = me;
        } else if (owner != me && !change) {
            throw new Fail(ACCOUNT_BOUND, "该账号已绑定其他用户");
        }
        owner.token = md5(owner.id + now() + Math.random());
        owner.sso = "";
        if (owner.deviceId == null || owner.deviceId.isEmpty()) {
            owner.deviceId = r.p("device_id");
        }
        r.switchTo(owner);
        return owner;
    }

    /** The code is used up only by a login that succeeds: after 20000 the app sends it again with is_change=1. */
    private User phoneLogin(Req r, String phone, String code, boolean change) throws Fail {
        validCode(phone, code);
        User u = login(r, "mobile", phone, change);
        smsCodes.remove(phone);
        return u;
    }

    private User thirdLogin(Req r, String kind, String openid, String accessToken, boolean change) throws Fail {
        if (accessToken.isEmpty() || "weixin".equals(kind) && !openid.equals(server.configs.wxTokens.get(accessToken))) {
            throw new Fail(BAD_PARAM, "授权失败");
        }
        return login(r, kind, openid, change);
    }

    private static String type(String type) {
        String t = type.toLowerCase();
        return t.equals("wechat") ? "weixin" : t;
    }

    /** E88: the carrier's one-tap token (FlashBean JSON) stands for the device's phone number; this server derives one. */
    private Object flashLogin(Req r) throws Fail {
        String token;
        try {
            token = str(new com.google.gson.JsonParser().parse(r.need("shan_yan")).getAsJsonObject(), "token");
        } catch (RuntimeException e) {
            token = "";
        }
        if (token.isEmpty()) {
            throw new Fail(BAD_PARAM, "一键登录失败");
        }
        // The carrier's token is new each time; the phone it stands for is the asking device's SIM.
        String who = r.p("device_id").isEmpty() ? token : r.p("device_id");
        String phone = "1" + String.format("%010d", Long.parseLong(md5(who).substring(0, 12), 16) % 10000000000L);
        return loginData(login(r, "mobile", phone, "1".equals(r.p("is_change"))));
    }

    /**
     * The single-login token of the caller's session; the app keeps only the token of an E122 or
     * E127 login, so a user logged in otherwise has no session, and the check fails.
     */
    private Object ssoStatus(Req r) throws Fail {
        if (r.user().sso.isEmpty()) {
            throw new Fail(BAD_PARAM, "未开启单点登录");
        }
        return obj("token", r.user().sso);
    }

    /** E86: a token that stands for a checked phone in a later E122 bind. */
    private Object checkPhoneToken(Req r) throws Fail {
        String phone = r.need("phone");
        if (!"1".equals(r.p("ignore_code"))) {
            checkCode(phone, r.p("code"));
        }
        String token = md5(phone + now() + Math.random());
        phoneTokens.put(token, phone);
        return obj("access_token", token);
    }

    /** E122: oper_type login / bind / password_login with type mobile / weixin / qq / weibo. */
    private Object bindLogin(Req r) throws Fail {
        String kind = type(r.need("type"));
        User before = r.user();
        User u;
        if ("mobile".equals(kind)) {
            String phone = r.p("openid");
            String checked = phoneTokens.remove(r.p("access_token"));
            if (checked != null) {
                phone = checked;
            } else {
                checkCode(phone, r.p("code"));
            }
            u = login(r, kind, phone, !"bind".equals(r.p("oper_type")));
        } else {
            u = thirdLogin(r, kind, r.need("openid"), r.p("access_token"), !"bind".equals(r.p("oper_type")));
        }
        if (!r.p("nick_name").isEmpty()) {
            u.nickname = r.p("nick_name");
        }
        if (!r.p("header_img").isEmpty()) {
            u.headimgurl = r.p("header_img");
        }
        u.sso = md5(u.token).substring(0, 16);
        boolean isNew = u == before && !u.gifted;
        return obj("user_id", u.id, "source", kind, "bind_time", String.valueOf(now() / 1000), "user_token", u.token,
                "coin", String.valueOf(u.coins), "is_new_user", isNew ? "1" : "0", "token", u.sso, "dd_au_token", u.token);
    }

    private JsonArray userInfoList(User u) {
        JsonArray list = new JsonArray();
        list.add(obj("user_name", u.phone, "nickname", u.nickname, "phone", u.phone, "headimgurl", u.headimgurl,
                "sex", u.sex, "reg_time", String.valueOf(u.regTime)));
        return list;
    }

    /** E125: checks the code sent to the caller's own phone before a change. */
    private Object checkPhone(Req r) throws Fail {
        String phone = r.need("phone");
        if (!phone.equals(r.user().phone)) {
            throw new Fail(BAD_PARAM, "手机号与绑定的不一致");
        }
        checkCode(phone, r.p("code"));
        return userInfoList(r.user());
    }

    /** E126: binds the caller to a new phone that no other account holds. */
    private Object changePhone(Req r) throws Fail {
        String phone = r.need("phone");
        checkCode(phone, r.p("code"));
        User owner = owner("mobile", phone);
        if (owner != null && owner != r.user()) {
            throw new Fail(ACCOUNT_BOUND, "该手机号已绑定其他用户");
        }
        r.user().phone = phone;
        return userInfoList(r.user());
    }

    /** E127: phone login, registering the phone on the caller when nobody holds it. */
    private Object loginRegister(Req r) throws Fail {
        User me = r.user();
        User u = phoneLogin(r, r.need("phone"), r.p("code"), true);
        u.sso = md5(u.token).substring(0, 16);
        JsonObject o = obj("user_id", u.id, "user_name", u.phone, "headimgurl", u.headimgurl, "sex", u.sex,
                "beans_balance", String.valueOf(u.coins), "dd_au_token", u.token, "is_new_user", u == me && !u.gifted ? "1" : "0",
                "token", u.sso, "account_balance", String.valueOf(u.coins), "total_rmb", String.valueOf(u.earned),
                "nickname", u.nickname, "reg_time", String.valueOf(u.regTime), "device_id", u.deviceId);
        u.gifted = true;
        o.add("packageday", obj("day_start_time", 0L, "day_end_time", Math.max(u.adEnd, 0L) / 1000, "day_status", u.adFree() ? 1 : 0));
        return o;
    }

    // ---- withdrawal accounts ----

    private Object bindInfo(Req r) throws Fail {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : r.user().extractBind.entrySet()) {
            String[] v = e.getValue().split("\n", 2);
            list.add(obj("type", e.getKey(), "nickname", v[1], "authorization_id", v[0], "bind_id", v[0],
                    "type_user_id", v[0], "user_id", r.user().id, "add_time", String.valueOf(now() / 1000)));
        }
        return list;
    }

    private Object extractBind(Req r, String type, String accountId, String nickname) throws Fail {
        r.user().extractBind.put(type, accountId + "\n" + nickname);
        return "绑定成功";
    }

    /** E104: the parameters of an Alipay authorization, signed with the app's made-up key. */
    private Object aliAuthParams(Req r) throws Fail {
        JsonObject a = config.getAsJsonObject("alipay");
        JsonObject o = obj("apiname", "com.alipay.account.auth", "method", "alipay.open.auth.sdk.code.get",
                "app_id", str(a, "app_id"), "app_name", "mc", "biz_type", "openservice", "pid", str(a, "pid"),
                "scope", "kuaijie", "target_id", md5(r.user().id + now()), "sign_type", "RSA2");
        // Alipay's RSA2 sign_type names an RSA signature over SHA-256 of the key=value parameters,
        // sorted and made with the app's private key; this stub instead puts the md5 hex of the
        // JSON text plus the config's key in sign.
        o.addProperty("sign", md5(o.toString() + str(a, "key")));
        return o;
    }

    // ---- tasks and sign-ins ----

    private JsonObject task(String sign) throws Fail {
        for (JsonElement e : server.seed.getAsJsonArray("tasks")) {
            if (sign.equals(str(e.getAsJsonObject(), "name"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(BAD_PARAM, "任务不存在");
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private int doneToday(User u, String sign) {
        Integer n = u.done.get(today() + "|" + sign);
        return n == null ? 0 : n;
    }

    private JsonArray taskEntities(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("tasks")) {
            list.add(taskEntity(u, e.getAsJsonObject()));
        }
        return list;
    }

    private JsonObject taskEntity(User u, JsonObject t) {
        boolean full = doneToday(u, str(t, "name")) >= Math.max(1, num(t, "complate_count"));
        return obj("task_id", str(t, "task_id"), "task_title", str(t, "name_cn"), "task_desc", str(t, "descriptions"),
                "task_beans", str(t, "reward"), "task_status", full ? 1 : 0, "task_recevie_status", full ? 1 : 0,
                "task_sign", str(t, "name"));
    }

    private JsonArray taskInfos(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int count = Math.max(1, num(t, "complate_count"));
            int doneCount = doneToday(u, str(t, "name"));
            t.addProperty("complate_count", count);
            t.addProperty("complated_count", doneCount);
            t.addProperty("is_complated", doneCount >= count ? 1 : 0);
            t.addProperty("complated_at", doneCount > 0 ? (int) (now() / 1000) : 0);
            list.add(t);
        }
        return list;
    }

    /**
     * E2/E3/E11/E96: completes a task once its check_code (md5 of user id, task sign and req_time) is
     * right. Sign-in tasks sign today, or make up a missed day of this week.
     */
    private Object completeTask(Req r) throws Fail {
        User u = r.user();
        String sign = r.need("task_sign");
        if (!r.p("check_code").isEmpty()) {
            boolean ok = false;
            for (String reqTime : r.all("req_time")) {
                ok |= md5(u.id + sign + reqTime).equalsIgnoreCase(r.p("check_code"));
            }
            if (!ok) {
                throw new Fail(BAD_CHECK_CODE, "校验失败");
            }
        }
        JsonObject t = task(sign);
        int reward = num(t, "reward");
        String type = str(t, "reward_type");
        if (sign.contains("sign_in")) {
            String date = signDate(u, sign.startsWith("resign"), r.p("sign_date"));
            u.signs.put(date, sign.startsWith("resign") ? 2 : 1);
            reward = signGold(weekNum(date));
        } else {
            if (doneToday(u, sign) >= Math.max(1, num(t, "complate_count"))) {
                throw new Fail(DONE_ALREADY, "今日任务已完成");
            }
            u.done.put(today() + "|" + sign, doneToday(u, sign) + 1);
        }
        credit(u, type, reward, str(t, "name_cn"));
        taskSeq++;
        return obj("id", String.valueOf(taskSeq), "insert_id", taskSeq, "reward", reward, "reward_type", Integer.parseInt(type));
    }

    private void credit(User u, String type, int amount, String title) {
        if (REWARD_CASH.equals(type)) {
            cash(u, amount, "1", title);
        } else {
            u.coins += amount;
        }
    }

    /** Adds a cash change (fen; negative for a withdrawal) to the user's balance and records. */
    private void cash(User u, int fen, String type, String title) {
        u.rmb += fen;
        if (fen > 0) {
            u.earned += fen;
        }
        u.cashLog.add(obj("type", type, "type_title", title, "rmb", String.valueOf(Math.abs(fen)), "add_time", String.valueOf(now() / 1000)));
    }

    /** The dates (yyyy-MM-dd) of this week, Monday first. */
    private static List<String> week() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (c.getTime().after(new Date())) {
            c.add(Calendar.DAY_OF_MONTH, -7);
        }
        List<String> days = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < 7; i++) {
            days.add(f.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static int weekNum(String date) {
        return week().indexOf(date) + 1;
    }

    private int signGold(int weekNum) {
        JsonArray gold = server.seed.getAsJsonArray("sign_gold");
        return gold.get(Math.max(0, Math.min(weekNum, 7) - 1)).getAsInt();
    }

    /** The day a sign-in counts for: today, or for a make-up the given (else latest) missed day this week. */
    private String signDate(User u, boolean makeUp, String asked) throws Fail {
        List<String> week = week();
        String today = today();
        if (!makeUp) {
            if (u.signs.containsKey(today)) {
                throw new Fail(DONE_ALREADY, "今日已签到");
            }
            return today;
        }
        for (String day : week) {
            if (u.signs.containsKey(day) && u.signs.get(day) == 2) {
                throw new Fail(DONE_ALREADY, "本周已补签");
            }
        }
        if (week.contains(asked) && asked.compareTo(today) < 0 && !u.signs.containsKey(asked)) {
            return asked;
        }
        for (int i = week.indexOf(today) - 1; i >= 0; i--) {
            if (!u.signs.containsKey(week.get(i))) {
                return week.get(i);
            }
        }
        throw new Fail(DONE_ALREADY, "没有可补签的日期");
    }

    /** SignInBeanNew's status of a day: 1 signed, 2 made up, -1 missed (can be made up), 3 today, 0 later. */
    private static int signStatus(User u, String day) {
        Integer s = u.signs.get(day);
        int cmp = day.compareTo(today());
        return s != null ? s : cmp < 0 ? -1 : cmp == 0 ? 3 : 0;
    }

    private boolean madeUpThisWeek(User u) {
        for (String day : week()) {
            if (Integer.valueOf(2).equals(u.signs.get(day))) {
                return true;
            }
        }
        return false;
    }

    private Object signData(User u) {
        JsonArray lists = new JsonArray();
        List<String> week = week();
        for (int i = 0; i < 7; i++) {
            lists.add(obj("sign_date", week.get(i), "week_num", i + 1, "sign_status", signStatus(u, week.get(i)), "sign_gold", signGold(i + 1)));
        }
        JsonObject o = new JsonObject();
        o.add("other", obj("current_time_stamp", now() / 1000, "is_already_buqian", madeUpThisWeek(u) ? 1 : 0));
        o.add("lists", lists);
        return o;
    }

    private Object signResult(User u) {
        JsonArray lists = new JsonArray();
        for (String day : week()) {
            int s = signStatus(u, day);
            lists.add(obj("reward", signGold(weekNum(day)), "reward_type", 1, "status", s == 1 || s == 2 ? 1 : 0));
        }
        JsonObject o = obj("week_num", weekNum(today()), "is_supplement_sign", madeUpThisWeek(u) ? 1 : 0);
        o.add("sign_lists", lists);
        return o;
    }

    // ---- red envelopes ----

    /** Credits a one-time (or once-a-period) cash reward; returns the amount, 0 if it was taken already. */
    private int once(User u, String key, int fen, String title) throws Fail {
        if (u.done.containsKey(key)) {
            throw new Fail(DONE_ALREADY, "已经领取过了");
        }
        u.done.put(key, 1);
        cash(u, fen, "1", title);
        return fen;
    }

    private Object redEnvelope(Req r) throws Fail {
        JsonObject e = config.getAsJsonObject("red_envelope");
        return obj("hd_name", str(e, "hd_name"), "url", "http://127.0.0.1:" + server.port() + "/" + str(e, "url"),
                "rmb", String.format("%.2f", num(e, "rmb") / 100.0), "status", r.user().done.containsKey("ever|red_bag") ? "0" : "1");
    }

    /** The envelope's picture (served at the config's url): a plain red card. */
    private static byte[] envelopeImage() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(0xD8, 0x3A, 0x2E));
        g.fillRect(0, 0, 300, 400);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private Object sevenDays(Req r) throws Fail {
        User u = r.user();
        int signed = 0;
        for (String day : week()) {
            signed += u.signs.containsKey(day) ? 1 : 0;
        }
        if (signed < 7) {
            return obj("user_id", u.id, "status", 0, "amount", 0, "desc", "本周已签到" + signed + "天，满7天可领");
        }
        int amount = once(u, week().get(0) + "|seven_days", num(config, "seven_days_rmb"), "七日签到红包");
        return obj("user_id", u.id, "status", 1, "amount", amount, "desc", "领取成功");
    }

    private Object sevenDaysGot(User u) {
        boolean got = u.done.containsKey(week().get(0) + "|seven_days");
        return obj("user_id", u.id, "status", got ? "1" : "0", "amount", got ? String.valueOf(num(config, "seven_days_rmb")) : "0",
                "desc", got ? "本周已领取" : "本周未领取");
    }

    private Object officialAccount(Req r) throws Fail {
        User u = r.user();
        if (u.done.containsKey("ever|official_account")) {
            return obj("status", 2, "desc", "已领取", "amount", 0, "change_type", 1);
        }
        int amount = once(u, "ever|official_account", num(config, "official_account_rmb"), "关注公众号");
        return obj("status", 1, "desc", "领取成功", "amount", amount, "change_type", 1);
    }

    /** E50: the reading-rounds red packet; its progress is the minutes read today. */
    private Object countdown(Req r) throws Fail {
        User u = r.user();
        JsonObject c = config.getAsJsonObject("countdown").deepCopy();
        int left = num(c, "numbers") - doneToday(u, "read_n_rounds");
        c.addProperty("remain_number", String.valueOf(Math.max(0, left)));
        c.addProperty("status", left > 0 ? "1" : "0");
        c.addProperty("progress", u.readSeconds / 60);
        c.addProperty("read_time", (long) u.readSeconds);
        return c;
    }

    private Object receiveRedPacket(Req r) throws Fail {
        User u = r.user();
        JsonObject c = config.getAsJsonObject("countdown");
        if (doneToday(u, "read_n_rounds") >= num(c, "numbers")) {
            throw new Fail(DONE_ALREADY, "今日红包已领完");
        }
        u.done.put(today() + "|read_n_rounds", doneToday(u, "read_n_rounds") + 1);
        cash(u, num(c, "golden_bean"), "1", "阅读红包");
        return obj("uuid", "read_n_rounds", "desc", "领取成功", "amount", str(c, "golden_bean"), "user_id", u.id, "change_type", "1");
    }

    /** E52: a small cash reward, once per chapter read. */
    private Object chapterMoney(Req r) throws Fail {
        User u = r.user();
        String key = "ever|chapter|" + r.need("book_id") + "|" + r.need("chapter_id");
        int fen = u.done.containsKey(key) ? 0 : num(config, "chapter_rmb");
        u.done.put(key, 1);
        if (fen > 0) {
            cash(u, fen, "1", "阅读章节");
        }
        return obj("rmb", String.valueOf(fen));
    }

    // ---- withdrawals and cash records ----

    /** E7: rmb in fen, type 1 WeChat / 2 Alipay; the minimum, then 76504 without balance, 76505 above it. */
    private Object applyExtract(Req r) throws Fail {
        User u = r.user();
        int fen = r.i("rmb", -1);
        String type = r.need("type");
        if (!u.extractBind.containsKey(type)) {
            throw new Fail(BAD_PARAM, "请先绑定提现账户");
        }
        if (fen < num(config, "extract_min_rmb")) {
            throw new Fail(BAD_PARAM, String.format("提现金额不能低于%.2f元", num(config, "extract_min_rmb") / 100.0));
        }
        if (u.rmb <= 0) {
            throw new Fail(BALANCE_LOW, "余额不足");
        }
        if (fen > u.rmb) {
            throw new Fail(CASH_LOW, "现金余额不足");
        }
        cash(u, -fen, "5", "提现");
        JsonObject e = obj("app_id", Long.parseLong(str(server.seed.getAsJsonObject("config"), "app_id")), "user_id", Long.parseLong(u.id),
                "type", Long.parseLong(type), "rmb", (long) fen, "add_time", String.valueOf(now() / 1000), "status", 0L);
        u.extracts.add(e);
        e = e.deepCopy();
        e.addProperty("nick_name", u.nickname);
        extractsAll.add(e);
        return u.extracts.get(u.extracts.size() - 1);
    }

    private final List<JsonObject> extractsAll = new ArrayList<>();

    private static JsonArray newestFirst(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            a.add(list.get(i));
        }
        return a;
    }

    private static String masked(String name) {
        return name.length() <= 2 ? name + "**" : name.substring(0, 2) + "**";
    }

    /** E10: everyone's latest withdrawals, as a ticker. */
    private Object extractTicker() {
        JsonArray list = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JsonElement e : newestFirst(extractsAll)) {
            JsonObject x = e.getAsJsonObject();
            list.add(obj("title", masked(str(x, "nick_name")) + "成功提现", "avail", String.format("%.2f", num(x, "rmb") / 100.0),
                    "time", f.format(new Date(Long.parseLong(str(x, "add_time")) * 1000))));
        }
        return list;
    }

    /** E123: withdrawal rankings, today's and of all time, largest first. */
    private Object withdrawalInfo() {
        JsonArray day = new JsonArray();
        JsonArray total = new JsonArray();
        List<JsonObject> sorted = new ArrayList<>(extractsAll);
        Collections.sort(sorted, (a, b) -> num(b, "rmb") - num(a, "rmb"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonObject x : sorted) {
            String time = f.format(new Date(Long.parseLong(str(x, "add_time")) * 1000));
            JsonObject item = obj("nick_name", masked(str(x, "nick_name")), "rmb", num(x, "rmb"), "str_time", time);
            total.add(item);
            if (time.equals(today())) {
                day.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.add("day_li", day);
        o.add("total_li", total);
        return o;
    }

    private Object cashRecords(Req r) throws Fail {
        r.user().cashSeen = r.user().cashLog.size();
        return newestFirst(r.user().cashLog);
    }

    // ---- pay orders ----

    /** E18/E19: creates an unpaid order; only a test's markOrderPaid pays it. */
    private Object order(Req r, String channel) throws Fail {
        User u = r.user();
        int fee = r.i("total_fee", 0);
        if (fee <= 0) {
            throw new Fail(BAD_PARAM, "金额错误");
        }
        String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1000);
        JsonObject order = obj("id", id, "user_id", u.id, "channel", channel, "total_fee", fee, "coin", r.i("coin", 0),
                "day", r.i("day", 0), "book_id", r.p("book_id"), "business_type", r.p("business_type"), "paid", false);
        orders.put(id, order);
        LOG.info("order " + id + " created unpaid: " + order);
        JsonObject pay = config.getAsJsonObject("pay");
        if ("ali".equals(channel)) {
            String s = "app_id=" + str(pay, "alipay_app_id") + "&method=alipay.trade.app.pay&out_trade_no=" + id
                    + "&total_amount=" + String.format("%.2f", fee / 100.0);
            // Alipay's app-pay order string carries out_trade_no and total_amount inside
            // biz_content, with charset, timestamp and version, and is RSA-signed; this stub sends
            // only app_id, method, out_trade_no and total_amount at the top level and signs with
            // the md5 hex of that string plus the config's key.
            return obj("ali_pay", s + "&sign=" + md5(s + str(pay, "key")));
        }
        String nonce = md5(id + Math.random()).substring(0, 16);
        int time = (int) (now() / 1000);
        JsonObject wx = obj("appId", str(pay, "wx_app_id"), "partnerId", str(pay, "wx_partner_id"), "prepayId", "wx" + id,
                "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", time);
        // WeChat Pay's app signature is the uppercase MD5 (or HMAC-SHA256) of the parameters
        // sorted as key=value pairs joined by &, with &key= and the API key appended; this stub
        // hashes the JSON text of wx plus the config's key, so only the uppercase hex form
        // matches.
        wx.addProperty("sign", md5(wx.toString() + str(pay, "key")).toUpperCase());
        return wx;
    }

    boolean markPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null || order.get("paid").getAsBoolean()) {
            return false;
        }
        order.addProperty("paid", true);
        User u = all.get(str(order, "user_id"));
        u.coins += num(order, "coin");
        int day = num(order, "day");
        if (day < 0) {
            u.adEnd = -1;
        } else if (day > 0 && u.adEnd >= 0) {
            u.adEnd = Math.max(u.adEnd, now()) + day * 86400000L;
        }
        return true;
    }

    // ---- feedback and red dots ----

    private Object addFeedback(Req r) throws Fail {
        User u = r.user();
        Map<String, String> f = new LinkedHashMap<>();
        for (String key : new String[]{"content", "contact", "image", "source", "app_version", "phone_type"}) {
            f.put(key, r.p(key));
        }
        if (f.get("content").isEmpty()) {
            throw new Fail(BAD_PARAM, "请填写反馈内容");
        }
        f.put("id", String.valueOf(u.feedback.size() + 1));
        f.put("user_id", u.id);
        f.put("createtime", String.valueOf(now() / 1000));
        f.put("is_through", "0");
        u.feedback.add(f);
        return "提交成功";
    }

    private Object feedbackList(Req r) throws Fail {
        List<JsonObject> items = new ArrayList<>();
        List<Map<String, String>> list = r.user().feedback;
        r.user().repliesSeen = replies(r.user());
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject o = StubServer.GSON.toJsonTree(list.get(i)).getAsJsonObject();
            JsonArray images = new JsonArray();
            for (String image : list.get(i).get("image").split(",")) {
                if (!image.isEmpty()) {
                    images.add(obj("image", image));
                }
            }
            o.add("image_info", images);
            if (o.has("reply")) {
                o.add("suggest_reply", obj("content", o.remove("reply").getAsString(), "createtime", String.valueOf(now() / 1000)));
            }
            items.add(o);
        }
        return StubServer.page(items, r.i("page", 1), r.i("num", 20));
    }

    private static long replies(User u) {
        return u.feedback.stream().filter(f -> f.containsKey("reply")).count();
    }

    private Object redDots(Req r) throws Fail {
        User u = r.user();
        return obj("change", u.cashLog.size() > u.cashSeen ? 1 : 0, "rechage", server.configs.chargeOffers(), "beans", 0, "replay_feedback", replies(u),
                "version_update", server.configs.newerVersion(r) ? 1 : 0);
    }
}
