/*
 * A holder with one public access_token string and no methods.
 */
package com.renmelio.personal.fastread.doudou.module.login.bean;

/**
 * @Description 一键登录获取到到Token
 */
public class PhoneAccessToken {
    public String access_token;
}
