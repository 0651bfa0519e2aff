/*
 * Single-field holder; is_test_channel is an int flag, not a boolean.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class ConfigBean {
  // 是否是测试渠道
  public int is_test_channel;
}
