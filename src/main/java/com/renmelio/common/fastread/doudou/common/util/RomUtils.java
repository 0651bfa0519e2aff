package com.renmelio.common.fastread.doudou.common.util;

import android.os.Build;

/**
 * Which vendor ROM the device runs.
 */
public class RomUtils {
    public static boolean isSmartisan() {
        return "smartisan".equalsIgnoreCase(Build.MANUFACTURER) || "smartisan".equalsIgnoreCase(Build.BRAND);
    }
}
