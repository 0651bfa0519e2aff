/*
 * A question category record; FAQBean.category_id refers to its id, and sort orders categories.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * 分类
 */
public class QuestionCategory {
  public String id;           // 问题分类标识
  public String app_id;       // 应用id
  public String title;        // '问题分类标题',
  public String sort;         // 问题自定义排序,默认值:0',
  public String create_time;
  public String edit_time;
}
