/*
 * Holds an invitation code, share data and the invited entries, each with a phone string, an
 * avatar image and a status.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

import com.renmelio.common.fastread.doudou.common.share.ShareBean;

import java.util.List;

public class InvitationBean {

    public String invitation_code;
    public ShareBean share;
    public List<InvitationItem> list;

    public class InvitationItem {
        public static final int WAITING_FOR_ACTIVATION = 0;
        public static final int ACTIVATION_SUCCESS = 1;

        public String phone;
        /**
         * Compared against WAITING_FOR_ACTIVATION (0) or ACTIVATION_SUCCESS (1).
         */
        public int status;
        public String header_img;
    }
}
