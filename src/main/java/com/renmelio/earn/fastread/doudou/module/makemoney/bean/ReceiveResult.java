/*
 * Result of a receive request: a status code, a description, an amount and a change type. toString
 * prints every field.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class ReceiveResult {
    /**
     * Named values for status, from not yet received today (0) to complete (2).
     */
    public static final int UNRECEIVED_TODAY = 0;
    public static final int RECEIVED_TODAY = 1;
    public static final int RECEIVED_COMPLETE = 2;

    public int status;
    public String desc;
    public int amount;
    public int change_type;

    @Override
    public String toString() {
        return "ReceiveResult{" +
                "status=" + status +
                ", desc='" + desc + '\'' +
                ", amount=" + amount +
                ", change_type=" + change_type +
                '}';
    }
}
