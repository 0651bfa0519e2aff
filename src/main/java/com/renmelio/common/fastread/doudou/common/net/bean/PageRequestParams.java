/*
 * Paging fields default to the first page of 20 items, with cache flush off.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

public class PageRequestParams {
    public int page = 1;
    public int num = 20;
    public String __flush_cache = "0";

}
