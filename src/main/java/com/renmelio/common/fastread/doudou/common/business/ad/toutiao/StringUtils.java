/*
 * Formats byte counts as sizes in 1024-based units, looks up string resources through the
 * application context, and gives the whole-minute gap between two time values.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao;

import android.support.annotation.StringRes;

import com.bytedance.bdtracker.MainApplication;

import java.text.DecimalFormat;

public class StringUtils {
    private static final long G = 1073741824;
    private static final long K = 1024;
    private static final long M = 1048576;
    private static final long T = 1099511627776L;

    public static String bytesToHuman(long bytes) {
        // Units run largest first, so the loop takes the biggest unit not above bytes; 1536 passes
        // TB, GB and MB, then matches KB and gives "1.5 KB".
        long[] units = new long[]{T, G, M, K, 1};
        String[] unitNames = new String[]{"TB", "GB", "MB", "KB", "B"};
        // Zero and negative counts give "0 B"; any count of 1 or more matches the final unit, so
        // the loop always sets format.
        if (bytes < 1) {
            return "0 " + unitNames[unitNames.length - 1];
        }
        String format = null;
        for (int i = 0; i < units.length; i++) {
            if (bytes >= units[i]) {
                format = format(bytes, units[i], unitNames[i]);
                break;
            }
        }
        return format;
    }

    private static String format(long bytes, long unit, String unitName) {
        double d;
        if (unit > 1) {
            d = ((double) bytes) / ((double) unit);
        } else {
            d = (double) bytes;
        }
        // "#.##" keeps at most two decimals and drops trailing zeros.
        return new DecimalFormat("#.##").format(d) + " " + unitName;
    }

    public static String getString(@StringRes int resId) {
        return MainApplication.getAppContext().getResources().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return MainApplication.getAppContext().getResources().getString(resId, formatArgs);
    }

    public static long getDistanceTime(long time1, long time2) {
        // The swap keeps the difference non-negative; integer division then truncates, so 119999
        // gives 1.
        if (time1 < time2) {
            long earlier = time1;
            time1 = time2;
            time2 = earlier;
        }
        time1 -= time2;
        return time1 / 60000;
    }
}
