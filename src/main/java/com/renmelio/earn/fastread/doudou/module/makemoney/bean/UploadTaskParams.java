/*
 * Builds a task upload's request parameters at construction. It stamps a request time, reads the
 * app's version name and derives check_code as the MD5 of the user id, task sign and request time
 * joined together. sign_date starts empty. The setters can overwrite any field, but changing
 * req_time later does not recompute check_code.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.concurrent.atomic.AtomicLong;

public final class UploadTaskParams {

    private String check_code;
    private String version_name;
    // request time in milliseconds followed by a sequence value
    private String req_time;
    private String sign_date;

    /**
     * Each instance gets its own counter starting at 100000, and the constructor calls getAndAdd
     * once. So req_time is the millisecond clock followed by 100000; for example, 1234 ms gives
     * "1234100000".
     */
    private final AtomicLong time = new AtomicLong(100000L);
    private final String task_sign;

    public UploadTaskParams(final String task_sign) {
        version_name = "";
        req_time = System.currentTimeMillis() + "" + time.getAndAdd(1000L);

        this.task_sign = task_sign;
        version_name = Utils.getVersionName(MainApplication.getAppContext());
        // Must run after task_sign and req_time are set, since both feed the hash. The parts are
        // concatenated with no separator.
        check_code = MD5Util.md5(UserUtils.getUserId() + this.task_sign + req_time);

        sign_date = "";
    }

    public String getCheck_code() {
        return check_code;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getReq_time() {
        return req_time;
    }

    public void setReq_time(String req_time) {
        this.req_time = req_time;
    }

    public String getSign_date() {
        return sign_date;
    }

    public void setSign_date(String sign_date) {
        this.sign_date = sign_date;
    }
}
