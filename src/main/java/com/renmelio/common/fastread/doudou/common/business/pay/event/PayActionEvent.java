/*
 * Carries a payment outcome: a success flag, an error code and description, and which PAYMENT code
 * applied.
 */
package com.renmelio.common.fastread.doudou.common.business.pay.event;

public class PayActionEvent {

    public static final int FINISH_PAGE = 8188889;
    public interface PAYMENT{
        int WEI_XIN = 1;
        int ZHI_FU_BAO = 2;
    }

    public boolean isSuccess;
    public int errCode;
    public int payment;
    public String errDesc;
}
