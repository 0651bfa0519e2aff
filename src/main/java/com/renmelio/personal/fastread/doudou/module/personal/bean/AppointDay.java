/*
 * Start and end times held as long values, plus an int day_status code.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class AppointDay {

    /**
     * day_start_time : 1534406400
     * day_end_time : 1541174400
     * day_status : 1
     */

    public long day_start_time;
    public long day_end_time;
    public int day_status;
}
