// Stand-in for the app server's configuration, ad, pay-plan, FAQ, version and error-log endpoints, for the WeChat, Weibo and BXM ad HTTP services, and for the OSS token service and bucket that feedback pictures go to.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StubServer.Fail;
import server.StubServer.Raw;
import server.StubServer.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.LOG;
import static server.StubServer.md5;
import static server.StubServer.now;
import static server.StubServer.num;
import static server.StubServer.obj;
import static server.StubServer.str;

final class Configs {
    private final StubServer server;
    private final JsonObject config;
    /** WeChat access tokens this server issued, to their openid. */
    final Map<String, String> wxTokens = new HashMap<>();
    final List<Map<String, String>> errorLogs = new ArrayList<>();
    /** Each ad statistic received, as "request_type ad_type ad_position" (ad_request, ad_show, ad_click). */
    final List<String> adStatistics = new ArrayList<>();
    /** Page and action views (app/pvuv/add) counted by code. */
    final Map<String, Integer> pageViews = new HashMap<>();

    /** The key prefix of the OSS objects the app uploads (OssService.IMAGE). */
    static final String OSS_OBJECTS = "image/";
    /** Where the patch files are served, by patch_version. */
    private static final String PATCH_FILES = "app/versionpatch/file";
    /** The OSS stand-in: the security tokens handed out, and each stored object's key with its size. */
    private final List<String> ossTokens = new ArrayList<>();
    final Map<String, Integer> ossObjects = new LinkedHashMap<>();

    Configs(StubServer server) {
        this.server = server;
        this.config = server.seed.getAsJsonObject("config");
    }

    void register() {
        server.on(r -> config.getAsJsonObject("location_page"), "app/location/page");
        server.on(this::ads, "app/appadnewconfig/adlistv4");
        server.on(r -> config.getAsJsonObject("switch"), "app/switchcraft/config");
        server.on(this::globalConfig, "app/quxiaoshuo/ruler/global_confiures");
        server.on(r -> config.getAsJsonObject("make_money"), "app/task/isopen");
        server.on(r -> obj("qq", str(config, "customer_qq")), "app/customerqq/customer");
        server.on(this::popup, "app/apppopup/popup");
        server.on(r -> {
            r.user().launches++;
            return "";
        }, "app/userstart/add");
        server.on(r -> obj("is_test_channel", contains(config.getAsJsonArray("test_channels"), r.p("channel_id")) ? 1 : 0),
                "yd/app/istestappversion");
        server.on(this::versionCheck, "app/version/check");
        server.on(r -> {
            adStatistics.add(r.need("request_type") + " " + r.p("ad_type") + " " + r.need("ad_position"));
            return "";
        }, "app/adpvuv/add");
        server.on(r -> {
            pageViews.merge(r.need("code"), 1, Integer::sum);
            return "";
        }, "app/pvuv/add");
        server.on(this::patch, "app/versionpatch/check");
        server.outside(r -> new Raw(("patch " + r.need("patch_version")).getBytes(java.nio.charset.StandardCharsets.UTF_8)), PATCH_FILES);
        server.on(r -> payPlans("no_ad"), "yd/appfreepayconf/lists");
        server.on(r -> payPlans("charge"), "app/wechatpayconf/lists");
        server.on(r -> server.seed.getAsJsonObject("faq").getAsJsonArray("categories"), "app/questioncategory/lists");
        server.on(this::questions, "app/question/lists");
        server.on(this::helpful, "app/question/click");
        server.on(this::ossToken, "app/oss/token");
        server.outside(this::ossPut, OSS_OBJECTS);

        server.outside(r -> config.getAsJsonObject("log_switch"), "yd/exceptionlog/logswitch");
        server.outside(this::errorLog, "yd/exceptionlog/report");
        server.outside(this::wxAccessToken, "sns/oauth2/access_token");
        server.outside(this::wxUserInfo, "sns/userinfo");
        server.outside(this::weiboUser, "2/users/show.json");
        server.outside(this::bxmAd, "adMaterialApi/getAdMaterial");
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** E15: the ad slots; none for a user who paid for no ads. */
    private Object ads(Req r) throws Fail {
        return r.user().adFree() ? new JsonArray() : server.seed.getAsJsonArray("ads");
    }

    private Object globalConfig(Req r) {
        JsonObject o = config.getAsJsonObject("global").deepCopy();
        Calendar c = Calendar.getInstance();
        o.addProperty("now_date", Users.today());
        o.addProperty("week_number", (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        return o;
    }

    private Object popup(Req r) throws Fail {
        JsonObject popups = config.getAsJsonObject("popups");
        if (!popups.has(r.need("type_name"))) {
            throw new Fail(Books.NOT_FOUND, "没有弹窗");
        }
        return popups.get(r.p("type_name"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? parse(x[i]) : 0) - (i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True if the seed's latest version is newer than the caller's version_code (else version_name). */
    boolean newerVersion(Req r) {
        JsonObject latest = config.getAsJsonObject("latest_version");
        if (!r.p("version_code").isEmpty()) {
            return r.i("version_code", Integer.MAX_VALUE) < num(latest, "upgrade_number");
        }
        return !r.p("version_name").isEmpty() && compareVersions(str(latest, "upgrade_version"), r.p("version_name")) > 0;
    }

    /** X1: the latest version when it is newer than the caller's; otherwise empty data (no update). */
    private Object versionCheck(Req r) {
        return newerVersion(r) ? config.getAsJsonObject("latest_version") : new JsonObject();
    }

    /** E23: the seed's patch for the caller's version_code, or no data. */
    private Object patch(Req r) {
        for (JsonElement e : config.getAsJsonArray("patches")) {
            if (str(e.getAsJsonObject(), "version_code").equals(r.p("version_code"))) {
                return e;
            }
        }
        return null;
    }

    /**
     * Offers a patch of an app version, switched on or off (using_state 2), in place of the one it had.
     * Its file is made up: a real patch is built from the app's code and signed with its key.
     */
    void offerPatch(String versionCode, int patchVersion, boolean on) {
        JsonArray patches = config.getAsJsonArray("patches");
        for (int i = patches.size() - 1; i >= 0; i--) {
            if (str(patches.get(i).getAsJsonObject(), "version_code").equals(versionCode)) {
                patches.remove(i);
            }
        }
        patches.add(obj("version_code", versionCode, "patch_version", String.valueOf(patchVersion), "using_state", on ? "1" : "2",
                "upgrade_download_url", "http://127.0.0.1:" + server.port() + "/" + PATCH_FILES + "?patch_version=" + patchVersion));
    }

    private Object payPlans(String kind) {
        return server.seed.getAsJsonObject("pay_plans").getAsJsonArray(kind);
    }

    /** The red dot's recharge counter: the charge plans that give extra coins, so a new offer shows the dot again. */
    int chargeOffers() {
        int offers = 0;
        for (JsonElement plan : server.seed.getAsJsonObject("pay_plans").getAsJsonArray("charge")) {
            offers += num(plan.getAsJsonObject(), "virtual_currency_give") > 0 ? 1 : 0;
        }
        return offers;
    }

    /** E102/E107: the questions of a category. */
    private Object questions(Req r) throws Fail {
        String category = r.need("category_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonObject("faq").getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (category.equals(str(q, "category_id"))) {
                list.add(q);
            }
        }
        return list;
    }

    /** E124: a vote on whether an answer helped; only a known question can be voted on. */
    private Object helpful(Req r) throws Fail {
        for (JsonElement e : server.seed.getAsJsonObject("faq").getAsJsonArray("questions")) {
            if (str(e.getAsJsonObject(), "id").equals(r.need("id"))) {
                return "";
            }
        }
        throw new Fail(Books.NOT_FOUND, "问题不存在");
    }

    /** The OSS client's STS credentials (OSSAuthCredentialsProvider's format), valid for an hour. */
    private Object ossToken(Req r) throws Fail {
        r.user();
        String token = md5(r.p("user_id") + now() + Math.random());
        ossTokens.add(token);
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return new Raw(obj("StatusCode", 200, "AccessKeyId", "STS." + token.substring(0, 16), "AccessKeySecret", md5(token),
                "SecurityToken", token, "Expiration", iso.format(new java.util.Date(now() + 3600 * 1000L))));
    }

    /** OSS PutObject: stores the object (its size) when it carries a security token this server issued. */
    private Object ossPut(Req r) throws Fail {
        if (!ossTokens.contains(r.p("security_token"))) {
            throw new Fail(403, "InvalidAccessKeyId");
        }
        ossObjects.put(r.path, Integer.parseInt(r.p("size")));
        return new Raw("");
    }

    private Object errorLog(Req r) {
        Map<String, String> entry = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            entry.put(e.getKey(), e.getValue().get(0));
        }
        errorLogs.add(entry);
        LOG.info("error log: " + entry);
        return obj("id", errorLogs.size());
    }

    // ---- outside services (not enveloped) ----

    /**
     * WeChat's code exchange. The WeChat account stands for the device that asks, so one device logs
     * in as the same openid each time.
     */
    private Object wxAccessToken(Req r) {
        if (r.p("appid").isEmpty() || r.p("secret").isEmpty() || r.p("code").isEmpty()) {
            return new Raw(obj("errcode", 40029, "errmsg", "invalid code"));
        }
        String who = r.p("device_id").isEmpty() ? r.p("code") : r.p("device_id");
        String openid = "o" + md5(r.p("appid") + who).substring(0, 27);
        String token = md5(openid + r.p("code") + System.nanoTime());
        wxTokens.put(token, openid);
        return new Raw(obj("access_token", token, "expires_in", 7200, "refresh_token", md5(token), "openid", openid,
                "scope", "snsapi_userinfo", "unionid", "u" + openid.substring(1)));
    }

    private Object wxUserInfo(Req r) {
        String openid = wxTokens.get(r.p("access_token"));
        if (openid == null || !openid.equals(r.p("openid"))) {
            return new Raw(obj("errcode", 40001, "errmsg", "invalid credential"));
        }
        return new Raw(obj("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 1,
                "headimgurl", "", "unionid", "u" + openid.substring(1)));
    }

    private Object weiboUser(Req r) {
        if (r.p("access_token").isEmpty() || r.p("uid").isEmpty()) {
            return new Raw(obj("error_code", 21332, "error", "invalid_access_token"));
        }
        String uid = r.p("uid");
        return new Raw(obj("id", uid, "idstr", uid, "name", "微博用户" + uid.substring(Math.max(0, uid.length() - 4)),
                "screen_name", "微博用户", "profile_image_url", ""));
    }

    /** The BXM ad API: a plain ad for a slot of the seed's ad list, an error for an unknown one. */
    private Object bxmAd(Req r) {
        for (JsonElement e : server.seed.getAsJsonArray("ads")) {
            JsonObject slot = e.getAsJsonObject();
            if (!r.p("adPositionId").isEmpty() && r.p("adPositionId").equals(str(slot, "ad_position_id"))) {
                return new Raw(obj("title", str(slot, "ad_position_name"), "desc", str(slot, "description"),
                        "imgUrl", str(slot, "ad_image_url"), "clickUrl", str(slot, "ad_image_jump")));
            }
        }
        return new Raw(obj("code", 404, "message", "no ad for position " + r.p("adPositionId")));
    }
}
