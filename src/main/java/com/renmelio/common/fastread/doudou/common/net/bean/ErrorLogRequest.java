/*
 * Extends the common signed parameters with details of one API call error; the constructor fills
 * the time, app name, OS and model, and the caller sets the other fields before toMap.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

import android.os.Build;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorLogRequest extends BaseRequestParams {

    public static final int TYPE_GET = 1;
    public static final int TYPE_POST = 2;
    public String create_time;
    public String project_name;
    public String operating_system;
    public String phone_type;
    public String api_url;
    public int receive_way;
    public int api_status;
    public String api_result;
    public String parameter;
    public String error_level;

    public ErrorLogRequest() {
        // Pattern "yyyy-M-d" leaves month and day unpadded, e.g. month 2 and day 5 print as "2-5",
        // in the default time zone.
        create_time = new SimpleDateFormat("yyyy-M-d HH:mm:ss").
                format(new Date(System.currentTimeMillis()));
        project_name = MainApplication.getAppContext().getString(R.string.app_name);
        operating_system = "Android " + Build.VERSION.RELEASE;
        phone_type = Build.MODEL;
    }

}
