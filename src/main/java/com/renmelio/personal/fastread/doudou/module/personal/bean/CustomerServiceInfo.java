package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * The customer-service QQ number (app/customerqq/customer).
 */
public class CustomerServiceInfo {
    private String qq;

    public String getQq() {
        return qq;
    }
}
