package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Context;

import com.bytedance.bdtracker.dp;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;

public class ReaderJumpConfig {

    private static long sClickTime;

    /**
     * Does nothing when the BookBussinessService lookup returns null.
     */
    public static void startReaderActivity(Context activity, ReaderInputParams readerInputParams) {
        if (dp.a().a(BookBussinessService.class) != null) {
            dp.a().a(BookBussinessService.class).startReaderActivity(activity, readerInputParams);
        }
    }
}
