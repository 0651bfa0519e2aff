package com.renmelio.common.fastread.doudou.common.util;

/**
 * Tells a repeated tap within 500 ms from a real one.
 */
public class FastClick {
    private static final long INTERVAL = 500;
    private static long sLastClick;

    public static boolean isFast(Object source) {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClick < INTERVAL;
        sLastClick = now;
        return fast;
    }
}
