package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import android.app.Application;
import android.content.Context;

/**
 * The real application, kept for Tinker's helpers.
 */
public class SampleApplicationContext {
    public static Application application = null;
    public static Context context = null;
}
