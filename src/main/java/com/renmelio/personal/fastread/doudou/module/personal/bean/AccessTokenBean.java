/*
 * Wraps a single access_token string and holds nothing else.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class AccessTokenBean {

    public String access_token;
}
