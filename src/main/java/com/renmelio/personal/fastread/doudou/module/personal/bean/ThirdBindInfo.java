/*
 * Per-platform binding flags as ints, meant to be compared with BIND_SUCCESS (1) or BIND_FAIL (0).
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class ThirdBindInfo {

    public static final int BIND_FAIL = 0;
    public static final int BIND_SUCCESS = 1;

    /**
     * is_weixin_bind : 1
     * is_qq_bind : 1
     * is_weibo_bind : 1
     */

    public int is_weixin_bind;
    public int is_qq_bind;
    public int is_weibo_bind;
}
