/*
 * Holds two private default margin constants, for height and width.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

public final class DisPlayParamsKt {
    private static final int DEFAULT_MARGIN_HEIGHT = 25;
    private static final int DEFAULT_MARGIN_WIDTH = 15;
}
