package com.renmelio.common.fastread.doudou.common.business.pay.bean;

/**
 * The server's Alipay order: ali_pay is the signed order string handed to PayTask.
 */
public class AliOrderBean {
    public String ali_pay;
}
