package com.bytedance.bdtracker;

/**
 * Which characters a title's length leaves out: everything but the CJK ideographs
 * (\u4e00-\u9fa5), the range ReaderTipUtilsKt.sub cuts by.
 */
public final class CharFilter {
    private CharFilter() {
    }

    public static boolean isIgnored(char c) {
        return c < '\u4e00' || c > '\u9fa5';
    }
}
