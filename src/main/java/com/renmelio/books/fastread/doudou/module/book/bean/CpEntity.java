package com.renmelio.books.fastread.doudou.module.book.bean;

/**
 * 图书cp信息实体对象
 */
public class CpEntity {

    public String target_company; //目标公司
    public String author;     //作者名称
    public String origin_company;  //源公司
    /**
     * Raw text; no date format is applied or parsed here.
     */
    public String shelves_time; //上架时间
    public String book_title;   //图书名称

}
