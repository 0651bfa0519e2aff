package com.renmelio.personal.fastread.doudou.module.personal.activity;

import com.bytedance.bdtracker.wq;

@wq(a = {1, 1, 11}, b = "\0\b\n\0\n\u0002\u0010\u000e\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0002", c = {"KEY_TYPE", "", "module_personal_center_release"})
public final class ChargeFragmentKt {
    public static final String KEY_TYPE = "charge_type";
}
