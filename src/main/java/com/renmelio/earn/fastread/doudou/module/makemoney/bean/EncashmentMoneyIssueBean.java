/*
 * Plain holder for one list entry's title, amount and time text.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class EncashmentMoneyIssueBean {

    public String title;
    public String avail;
    public String time;
}
