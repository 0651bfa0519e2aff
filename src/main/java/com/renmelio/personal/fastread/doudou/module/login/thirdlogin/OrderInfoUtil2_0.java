/*
 * Static helpers for the authorization request: buildAuthInfoMap fills a sorted map of fixed
 * fields plus the caller's ids, and buildOrderParam flattens any such map into an encoded
 * key=value string.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the unsigned part of the Alipay authorization request; the server signs it (AliAuthParams
 * carries the same fields and the sign).
 */
public class OrderInfoUtil2_0 {

    /**
     * rsa2 selects sign_type "RSA2", otherwise "RSA". Null ids are stored as null and become empty
     * values in buildOrderParam.
     */
    public static Map<String, String> buildAuthInfoMap(String pid, String app_id, String target_id, boolean rsa2) {
        Map<String, String> map = new TreeMap<>();
        map.put("apiname", "com.alipay.account.auth");
        map.put("method", "alipay.open.auth.sdk.code.get");
        map.put("app_id", app_id);
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("pid", pid);
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", target_id);
        map.put("auth_type", "AUTHACCOUNT");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return map;
    }

    /**
     * key=value pairs in key order, values URL-encoded, joined by '&'.
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys even when the caller passes an unordered map; a
        // null key makes this copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                // Only values are encoded: "a b&c" becomes "a+b%26c", so a '&' inside a value
                // cannot split a pair.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every JVM must support, so this only rethrows the checked
                // exception as unchecked.
                throw new IllegalStateException(e);
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
