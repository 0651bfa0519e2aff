/*
 * Withdrawal record. The change adapter reads rmb as hundredths and maps the type and status codes
 * to labels.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class EncashmentResult {
    public long app_id;
    public long user_id;

    public long type;
    public long rmb;
    public String add_time;
    public long status;
}
