package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * Both counts are ints, so fractional bean amounts cannot be held here.
 */
public class ExchangeResult {
  public int beans;  //兑换所消耗的金豆 ,此字段仅作前端使用
  public int amount; //余额 (单位: 豆)
}
