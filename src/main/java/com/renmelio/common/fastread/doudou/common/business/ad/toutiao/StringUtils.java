package com.renmelio.common.fastread.doudou.common.business.ad.toutiao;

import android.support.annotation.StringRes;

import com.bytedance.bdtracker.MainApplication;

import java.text.DecimalFormat;

public class StringUtils {
    private static final long G = 1073741824;
    private static final long K = 1024;
    private static final long M = 1048576;
    private static final long T = 1099511627776L;

    public static String bytesToHuman(long j) {
        long[] jArr = new long[]{T, G, M, K, 1};
        String[] strArr = new String[]{"TB", "GB", "MB", "KB", "B"};
        if (j < 1) {
            return "0 " + strArr[strArr.length - 1];
        }
        String format = null;
        for (int i = 0; i < jArr.length; i++) {
            if (j >= jArr[i]) {
                format = format(j, jArr[i], strArr[i]);
                break;
            }
        }
        return format;
    }

    private static String format(long j, long j2, String str) {
        double d;
        if (j2 > 1) {
            d = ((double) j) / ((double) j2);
        } else {
            d = (double) j;
        }
        return new DecimalFormat("#.##").format(d) + " " + str;
    }

    public static String getString(@StringRes int i) {
        return MainApplication.getAppContext().getResources().getString(i);
    }

    public static String getString(@StringRes int i, Object... objArr) {
        return MainApplication.getAppContext().getResources().getString(i, objArr);
    }

    public static long getDistanceTime(long j, long j2) {
        if (j < j2) {
            long j3 = j;
            j = j2;
            j2 = j3;
        }
        j -= j2;
        return j / 60000;
    }
}
