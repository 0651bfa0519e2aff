/*
 * Signed common parameters carrying one task_sign.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReceiveGoldParams extends BaseRequestParams {
  private final String task_sign;

  public final String getTask_sign() {
    return this.task_sign;
  }

  public ReceiveGoldParams(String task_sign) {
    super();
    this.task_sign = task_sign;
    // Overwrites the version_name the base constructor filled with an empty string.
    version_name = "";
  }

  // 第1位标记时使用默认的task_sign
  public ReceiveGoldParams(String task_sign, int defaultsMask, DefaultConstructorMarker constructorMarker) {
    // When bit 0 of defaultsMask is set, "read_a_round" replaces task_sign; the no-argument
    // constructor passes mask 1.
    this((defaultsMask & 1) != 0 ? "read_a_round" : task_sign);
  }

  public ReceiveGoldParams() {
    this(null, 1, null);
  }
}
