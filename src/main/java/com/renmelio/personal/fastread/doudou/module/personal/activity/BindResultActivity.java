/*
 * Result page after a phone is bound. It reads a BindPhoneInfo from the "data" extra and fills in
 * the nickname, the phone passed through Utils.securityShowPhone, and the amount. The update
 * button opens "/personal/security_check" through ARouter, passing the current phone with request
 * code 100. An OK result replaces mPhone and redraws the phone label. Companion.actionStart is the
 * launcher that puts the info under "data".
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.BindPhoneInfo;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 绑定手机号，结果页
 */
@Route(path = "/personal/bind_result")
public final class BindResultActivity extends BaseActivity {

  /**
   * Stays "" when no info extra arrives; the update button then sends an empty phone.
   */
  @NotNull
  private String mPhone = "";

  @Override
  public void onCreate(
      @Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_result);
    // The key must match the one used in Companion.actionStart.
    BindPhoneInfo info = getIntent().getParcelableExtra(
                "data");

    // Without info the labels keep their layout text, while the title and button are still set up.
    if (info != null) {
      String phone = info.phone;
      // A null phone in the extra throws here, before any label is set.
      Intrinsics.checkExpressionValueIsNotNull(phone, "this.phone");
      mPhone = phone;
      String accountFormat = getString(R.string.bind_phone_result_account);
      Intrinsics.checkExpressionValueIsNotNull(accountFormat, "getString(R.string.bind_phone_result_account)");
      String accountLabel = String.format(accountFormat, info.nickname);
      Intrinsics.checkExpressionValueIsNotNull(accountLabel, "java.lang.String.format(format, *args)");
      String phoneFormat = getString(R.string.bind_phone_result_phone);
      Intrinsics.checkExpressionValueIsNotNull(phoneFormat, "getString(R.string.bind_phone_result_phone)");
      // mPhone keeps the unprocessed number for the security check, and only the label gets the
      // securityShowPhone value.
      String phoneLabel = String.format(phoneFormat, Utils.securityShowPhone(info.phone));
      Intrinsics.checkExpressionValueIsNotNull(phoneLabel, "java.lang.String.format(format, *args)");
      TextView account = ((TextView) findViewById(R.id.account));
      Intrinsics.checkExpressionValueIsNotNull(account, "account");
      account.setText(accountLabel);
      TextView phoneText = ((TextView) findViewById(R.id.phoneText));
      Intrinsics.checkExpressionValueIsNotNull(phoneText, "phoneText");
      phoneText.setText(phoneLabel);
      TextView total_amount = ((TextView) findViewById(R.id.total_amount));
      Intrinsics.checkExpressionValueIsNotNull(total_amount, "total_amount");
      // rmb is divided by 100 and shown with two decimals: 1234 becomes "12.34".
      String amountLabel = String.format("%1$.2f", ((float) info.rmb) / 100);
      Intrinsics.checkExpressionValueIsNotNull(amountLabel, "java.lang.String.format(format, *args)");
      total_amount.setText(amountLabel);
    }

    mTitle.setTitle("绑定手机号");
    findViewById(R.id.update_phone).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        Tracker.onClick(view);
        HashMap params = new HashMap();
        params.put("phone", mPhone);
        // onActivityResult accepts any OK result carrying data and does not compare it with this
        // request code.
        ARouterUtils.toActivityForResult(
                    BindResultActivity.this,
                    "/personal/security_check",
                    params,
                    100
                );
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode,
      int resultCode,
      @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A returned intent without a "phone" extra throws at the check below.
    if (resultCode == RESULT_OK && data != null) {
      String phone = data.getStringExtra("phone");
      Intrinsics.checkExpressionValueIsNotNull(phone, "data.getStringExtra(\"phone\")");
      mPhone = phone;
      TextView phoneText = ((TextView) findViewById(R.id.phoneText));
      Intrinsics.checkExpressionValueIsNotNull(phoneText, "phoneText");
      String phoneFormat = getString(R.string.bind_phone_result_phone);
      Intrinsics.checkExpressionValueIsNotNull(phoneFormat, "getString(R.string.bind_phone_result_phone)");
      String phoneLabel = String.format(phoneFormat, Utils.securityShowPhone(mPhone));
      Intrinsics.checkExpressionValueIsNotNull(phoneLabel, "java.lang.String.format(format, *args)");
      phoneText.setText(phoneLabel);
    }
  }

  @NotNull
  public final String getMPhone() {
    return mPhone;
  }

  /**
   * A null argument is rejected with an exception before assignment.
   */
  public final void setMPhone(@NotNull String phone) {
    Intrinsics.checkParameterIsNotNull(phone, "<set-?>");
    mPhone = phone;
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * 跳转到当前页面
     */
    public final void actionStart(@NotNull Activity activity,
        @NotNull BindPhoneInfo info) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(info, "info");
      // Extras are read back under "data" in onCreate.
      final Intent i = new Intent(activity, BindResultActivity.class);
      i.putExtra("data", info);
      activity.startActivity(i);
    }

  }

  public static final Companion Companion = new Companion();

}
