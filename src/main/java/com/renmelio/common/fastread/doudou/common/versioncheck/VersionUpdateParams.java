/*
 * Request parameters for the version check; version_code is the installed app's version code as a
 * string, read when each instance is built.
 */
package com.renmelio.common.fastread.doudou.common.versioncheck;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseRequestParams;
import com.renmelio.common.fastread.doudou.common.util.Utils;

/**
 * 版本检查请求参数
 */
public class VersionUpdateParams extends BaseRequestParams {
    public String version_code = "" + Utils.getVersionCode(MainApplication.getAppContext());
    ;
}
