package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * One entry of the user's cash record (app/userrmb/lists). rmb is in hundredths of a yuan and
 * add_time in seconds, both as strings; type "5" is money paid out.
 */
public class CashRecordInfo {
    private String type;
    private String type_title;
    private String rmb;
    private String add_time;

    public String getType() {
        return type;
    }

    public String getType_title() {
        return type_title;
    }

    public String getRmb() {
        return rmb;
    }

    public String getAdd_time() {
        return add_time;
    }
}
