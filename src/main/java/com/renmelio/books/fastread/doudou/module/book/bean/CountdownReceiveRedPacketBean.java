package com.renmelio.books.fastread.doudou.module.book.bean;

/**
 * Result fields of a countdown reward claim, all stored as strings.
 */
public class CountdownReceiveRedPacketBean {
    public String uuid;//活动id
    public String desc; //描述
    public String amount;  //值
    public String user_id;
    public String change_type;

}
