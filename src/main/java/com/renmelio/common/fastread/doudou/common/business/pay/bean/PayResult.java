/*
 * Splits the pay result string into its status, memo and result values so callers can read the
 * status code.
 */
package com.renmelio.common.fastread.doudou.common.business.pay.bean;

import android.text.TextUtils;

/**
 * Parses the result string of PayTask.pay: "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Each ';'-separated part is split at its first '=', its key is trimmed and one pair of
     * surrounding braces is dropped. Parts without '=' and unknown keys are skipped, and a null or
     * empty input leaves all fields null. For example, "resultStatus={9000};memo={};result={ok}"
     * gives "9000", "" and "ok".
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if (value.startsWith("{") && value.endsWith("}")) value = value.substring(1, value.length() - 1);
            if ("resultStatus".equals(key)) resultStatus = value;
            else if ("result".equals(key)) result = value;
            else if ("memo".equals(key)) memo = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
