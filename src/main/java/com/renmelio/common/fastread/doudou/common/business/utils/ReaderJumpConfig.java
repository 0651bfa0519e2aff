package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;

/**
 * Opens the reader through the BookBussinessService that ARouter resolves; when no provider is
 * found, the call does nothing.
 */
public class ReaderJumpConfig {

    private static long sClickTime;

    public static void startReaderActivity(Context activity, ReaderInputParams readerInputParams) {
        // The provider is looked up once for the null check and again for the call.
        if (ARouter.getInstance().navigation(BookBussinessService.class) != null) {
            ARouter.getInstance().navigation(BookBussinessService.class).startReaderActivity(activity, readerInputParams);
        }
    }
}
