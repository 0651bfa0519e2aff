package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.wq;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;

@wq(a = {1, 1, 11}, b = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0007\u0018\0 \u00072\u00020\u0001:\u0001\u0007B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014\u00a8\u0006\b", c = {"Lcom/renmelio/personal/fastread/doudou/module/personal/activity/ChargeNoADActivity;",
        "Lcom/renmelio/common/fastread/doudou/base/baseui/BaseActivity;", "()V", "onCreate", "", "savedInstanceState",
        "Landroid/os/Bundle;", "Companion", "module_personal_center_release"})
@Route(path = "/personal/charge_no_ad")
public final class ChargeNoADActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);

    @wq(a = {1, 1, 11}, b = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007\u00a8\u0006\u0007", c = {"Lcom/renmelio/personal/fastread/doudou/module/personal/activity/ChargeNoADActivity$Companion;", "", "()V", "actionStart", "", "activity", "Landroid/app/Activity;", "module_personal_center_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void actionStart(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            activity.startActivity(new Intent(activity, ChargeNoADActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showFragment((Fragment) ChargeFragment.Companion.newInstance(2), "No AD");
        setTitle("免广告阅读");
    }

    public static final void actionStart(Activity activity) {
        Companion.actionStart(activity);
    }
}
