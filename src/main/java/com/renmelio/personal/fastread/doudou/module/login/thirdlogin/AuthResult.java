package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the map that Alipay's AuthTask.authV2 returns: "resultStatus", and "result", a string of
 * key=value pairs joined by '&' (result_code, auth_code, alipay_open_id, ...).
 */
public class AuthResult {
    private String resultStatus;
    private final Map<String, String> result = new HashMap<>();

    /**
     * removeBrackets strips the quotes or braces that may wrap each value.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String text = rawResult.get("result");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets && value.length() >= 2 && (value.startsWith("\"") || value.startsWith("{"))) {
                value = value.substring(1, value.length() - 1);
            }
            result.put(pair.substring(0, eq), value);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return result.get("result_code");
    }

    public String getAuthCode() {
        return result.get("auth_code");
    }

    public String getAlipayOpenId() {
        return result.get("alipay_open_id");
    }
}
