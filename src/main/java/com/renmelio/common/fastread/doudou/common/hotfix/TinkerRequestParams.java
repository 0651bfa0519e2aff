/*
 * Query payload for the patch check: the device model, the SDK level and the installed app version
 * code, all read when an instance is created.
 */
package com.renmelio.common.fastread.doudou.common.hotfix;

import android.os.Build;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.util.Utils;

public class TinkerRequestParams {

    String rom_type = Build.MODEL;
    int android_version = Build.VERSION.SDK_INT;
    int version_code = Utils.getVersionCode(MainApplication.getAppContext());

}
