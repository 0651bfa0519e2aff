package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * The daily start pop-up (app/apppopup/popup): its image and the link a tap opens.
 */
public class EveryDayDialogInfo {
    private String img_url;
    private String jump_url;

    public String getImg_url() {
        return img_url;
    }

    public String getJump_url() {
        return jump_url;
    }
}
