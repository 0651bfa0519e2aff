package com.renmelio.books.fastread.doudou.module.book.utils;

import com.bytedance.bdtracker.wq;

@wq(
   a = {1, 1, 11},
   b = "\0\n\n\0\n\u0002\u0010\t\n\u0002\b\u0004\"\u000e\u0010\0\u001a\u00020\u0001X\u0082D\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0082D\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0082D\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0004\u001a\u00020\u0001X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005",
   c = {"FIVE_SECOND", "", "INVALID_TIME", "ONE_MINUTE", "cumulativeDuration", "module_book_release"}
)
public final class ReadTimeReportKt {
   static final long FIVE_SECOND = 3500L;
   static final long INVALID_TIME = -1L;
   static final long ONE_MINUTE = 60000L;
   static long cumulativeDuration;
}
