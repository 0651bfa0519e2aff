/*
 * Builds the common parameter set sent with API requests and signs it. The constructor fills
 * device, user, login, channel and version fields from resources, UserUtils and the MMKV managers,
 * and subclasses add their own public fields. toMap turns the object into a string map through
 * JSON, derives app_token from every entry except four unsigned keys, and adds it to that map. All
 * fields should hold their final values before toMap is called, since later changes are not
 * covered by the token.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class BaseRequestParams {
    // 这两个key是固定的，不做编码
    public static final String APP_KEY = "app_key";
    /**
     * app_token is never part of the signature input because it is the signature output that toMap
     * adds.
     */
    public static final String APP_TOKEN = "app_token";

    public static final String FLUSH_CACHE = "__flush_cache";

    public static final String POST_CHANGE_GET = "post_change_get";
    /**
     * Shared by all instances in the process; each constructor call adds 1000, so the suffixes run
     * 100000, 101000, 102000 and so on.
     */
    private static final AtomicLong time = new AtomicLong(100000L);
    public String app_id;
    public String device_id;
    public String site;
    public int api_version = 3;
    public int is_free_version;
    public String version_name;
    public String dd_au_token;
    public String islogin = "0";
    public String user_id;
    public String req_time;
    public String app_key = "YOUR_APP_KEY";

    public String __flush_cache = "0";
    public String version;
    public String registration_id = UserUtils.getJpushRegistrationId();
    public String channel_id;

    public BaseRequestParams() {
        app_id = MainApplication.getAppContext().getString(R.string.app_id);
        version = MainApplication.getAppContext().getString(R.string.version);
        user_id = UserUtils.getUserId();
        device_id = UserUtils.getDeviceId();
        // req_time is the millisecond clock followed by the counter, e.g. clock 1234 with counter
        // 100000 gives "1234100000".
        req_time = System.currentTimeMillis() + "" + time.getAndAdd(1000);
        site = MMKVUserManager.getInstance().getLoginSex();

        channel_id = UserUtils.getChannelId();
        is_free_version = MMKVDefaultManager.getInstance().isFreeVersion();

        boolean clearCache = MMKVDefaultManager.getInstance().isClearCache();
        __flush_cache = clearCache ? "1" : "0";
        version_name = Utils.getVersionName(MainApplication.getAppContext());

        islogin = MMKVUserManager.getInstance().isUserLogin() ? "1" : "0";
        dd_au_token = UserUtils.getDDAuToken();
    }

    public Map<String, String> toMap() {
        // The returned map is this same JSON-derived map with app_token added, so unsigned keys
        // are still sent.
        String jsonStr = JsonUtils.bean2Json(this);
        Map<String, String> map = JsonUtils.jsonStrToMap(jsonStr);

        List<Map.Entry<String, String>> entryList = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.equals(entry.getKey(), APP_KEY) || TextUtils.equals(entry.getKey(), APP_TOKEN)
                    || TextUtils.equals(entry.getKey(), FLUSH_CACHE) || TextUtils.equals(entry.getKey(), POST_CHANGE_GET)) {
                //这几个key不编码
            } else {
                entryList.add(entry);
            }
        }

        // 按key倒序排列
        Collections.sort(entryList, new ParamsComparator());

        StringBuffer keyBuffer = new StringBuffer();
        StringBuffer valueBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : entryList) {
            // Keys and values are URL-decoded before encoding, so the signature covers the decoded
            // text; empty input comes back as "".
            String key = EncodeUtils.urlDecode(entry.getKey(), "UTF-8");
            String value = EncodeUtils.urlDecode(entry.getValue(), "UTF-8");
            // Keys and values go into separate buffers: all encoded keys in descending key order,
            // then all encoded values in that same order.
            keyBuffer.append(Base64.encodeToString(key.getBytes(), Base64.DEFAULT));
            valueBuffer.append(Base64.encodeToString(value.getBytes(), Base64.DEFAULT));
        }

        String keys = keyBuffer.toString();
        String values = valueBuffer.toString();

        // Base64.DEFAULT wraps output at 76 characters and ends it with a newline; removing them
        // keeps the signed string free of that wrapping.
        keys = keys.replace("\n", "");
        values = values.replace("\n", "");

        LogUtil.logd("wcy---", "keys:" + keys);

        String newData = keys + values + "YOUR_SIGN_SALT";

        // The salted string is reversed before hashing, e.g. "ab" plus the salt becomes the
        // reversed salt followed by "ba".
        String reverse = new StringBuffer(newData).reverse().toString();

        String app_token = MD5Util.md5(reverse);
        LogUtil.logd("wcy---", "app_token:" + app_token);

        // Overwrites any app_token entry already in the map.
        map.put(APP_TOKEN, app_token);

        return map;
    }

    public static class ParamsComparator implements Comparator<Map.Entry<String, String>> {

        @Override
        public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
            // Arguments are swapped to give descending order, e.g. "version" before "user_id"
            // before "app_id".
            return o2.getKey().compareTo(o1.getKey());
        }
    }
}
