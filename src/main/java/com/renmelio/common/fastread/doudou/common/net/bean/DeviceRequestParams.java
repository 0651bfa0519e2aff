/*
 * Builds the parameter set for device-level requests, signed differently from BaseRequestParams:
 * app_token is the MD5 of device_id, req_time and the app secret joined with "#". toJsonStr
 * serializes the fields as JSON.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.Random;

public class DeviceRequestParams {
    public String device_id;
    public String req_time;
    public String app_key;
    public String app_token;
    public String app_id;
    public String version;
    public String channel_id;
    public String version_name;
    public String user_id;

    public DeviceRequestParams() {
        device_id = UserUtils.getDeviceId();
        // The suffix is a random number from 1000 to 9998, since nextInt(8999) yields 0 to 8998;
        // e.g. clock 1000 and draw 4321 give "10004321".
        req_time = System.currentTimeMillis() + "" + (1000 + new Random().nextInt(8999));
        app_key = MainApplication.getAppContext().getResources().getString(R.string.app_key);
        String app_secret = MainApplication.getAppContext().getResources().getString(R.string.app_secret);
        // The token is computed once here, so changing device_id or req_time afterwards leaves it
        // stale; app_secret stays in a local and is not a field.
        String newInfo = device_id + "#" + req_time + "#" + app_secret;
        app_token = MD5Util.md5(newInfo);
        app_id = MainApplication.getAppContext().getString(R.string.app_id);
        version = MainApplication.getAppContext().getString(R.string.version);
        channel_id = UserUtils.getChannelId();
        version_name = Utils.getVersionName(MainApplication.getAppContext());
    }

    public String toJsonStr() {
        return JsonUtils.bean2Json(this);
    }
}
