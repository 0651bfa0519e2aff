package com.renmelio.common.fastread.doudou.common.business.errorlog.bean;

/**
 * The payload of the error-log reply.
 */
public class ErrorLogBean {
    public String id;
}
