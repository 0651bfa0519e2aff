/*
 * One question entry. Its category_id points at a QuestionCategory id, and clickTag is a local
 * flag that starts false.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * 问题列表
 */
public class FAQBean {
  public boolean clickTag = false;
  public String app_id;
  public String category_id;    // 问题分类标识
  public String id;             // 问题标识
  public String img_url;        // '问题附图',
  public String question;       // 问题标题',
  public String reply;          // 问题回答',
  public String sort;           // '问题排序,默认值:0',
  public String create_time;
  public String edit_time;
}
