package com.bytedance.bdtracker;

import com.renmelio.common.fastread.doudou.R;

/**
 * The app's constants. a is the API base URL (ending in "/"): the system property novel.server
 * when it is set, else the string resource base_url.
 */
public class ni {
    public static String a = System.getProperty("novel.server", MainApplication.getAppContext().getString(R.string.base_url));
}
