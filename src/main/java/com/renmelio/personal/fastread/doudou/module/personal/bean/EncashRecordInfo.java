/*
 * Holds one withdrawal record as strings from the server; error_message is a public field, while
 * status, title, examine time and rmb are exposed only through getters.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * One withdrawal record: status "0"/"1" pending, "2" paid, "-1" refused, otherwise error_message
 * tells why.
 */
public class EncashRecordInfo {
    public String error_message;
    private String status;
    private String type_title;
    private String examine_time;
    private String rmb;

    public String getStatus() {
        return status;
    }

    public String getType_title() {
        return type_title;
    }

    public String getExamine_time() {
        return examine_time;
    }

    public String getRmb() {
        return rmb;
    }
}
