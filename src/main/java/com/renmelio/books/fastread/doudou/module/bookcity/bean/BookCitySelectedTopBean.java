/*
 * Pairs two BookInfo lists, jingxuan_haoshutuijian and jingxuan_zhongbangtuijian.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.List;

public class BookCitySelectedTopBean {
    public List<BookInfo> jingxuan_haoshutuijian;
    public List<BookInfo> jingxuan_zhongbangtuijian;
}
