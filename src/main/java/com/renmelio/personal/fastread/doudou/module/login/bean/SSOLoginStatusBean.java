/*
 * A holder with one public token string and no methods.
 */
package com.renmelio.personal.fastread.doudou.module.login.bean;

/**
 * @Description  SSO登录成功后返回的token
 */
public class SSOLoginStatusBean {
    public String token;
}
