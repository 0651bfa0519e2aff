/*
 * Order fields that WxPayHelper copies one by one into a WeChat SDK PayReq.
 */
package com.renmelio.common.fastread.doudou.common.business.pay.bean;

public class WxOrderBean {


    public String appId;
    public String nonceStr;
    public String packageValue;
    public String prepayId;
    public String sign;
    public String partnerId;
    public int timeStamp;
}
