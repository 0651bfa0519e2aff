package com.renmelio.books.fastread.doudou.module.book.bean;

/**
 * Desc: 阅读器文本内容下方雇佣人数百分比
 */
public class ChapterPercent{

    /**
     * Kept as text; parse before using it as a number.
     */
    public String percent;//金豆者   来自书友的赠送  占比.
}
