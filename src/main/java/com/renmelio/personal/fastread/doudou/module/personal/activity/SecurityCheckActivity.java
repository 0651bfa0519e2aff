/*
 * Verifies the user's current phone number with an SMS code before the user can change the bound
 * phone. The number comes from the "phone" extra and is shown masked. The send button requests a
 * code and stays disabled through a 60-second countdown. The next button checks the entered code
 * through the presenter and, on success, opens the update-bind-phone screen for a result. An OK
 * result carrying data is passed back as this screen's own result, and then this screen finishes.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.bean.UserInfo;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/personal/security_check")
@SuppressLint("SetTextI18n")
public class SecurityCheckActivity extends BaseActivity implements View.OnClickListener {

    TextView mBindPhone, mSendCheckcode;
    EditText mCode;
    String mPhone;
    /**
     * The presenter is built with whatever lifeCyclerSubject holds when this field initializer
     * runs, which is after BaseActivity's constructor has finished.
     */
    PersonCenterPresenter mPresenter = new PersonCenterPresenter(lifeCyclerSubject);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_check);
        mBindPhone = findViewById(R.id.bind_phone);
        mSendCheckcode = findViewById(R.id.send_checkcode);
        mCode = findViewById(R.id.invited_code);

        // Both the send-code and next buttons go through onClick below.
        DisplayUtils.setOnClickListener(this, this, R.id.send_checkcode, R.id.next);

        Intent intent = getIntent();
        if (intent != null) {
            mPhone = intent.getStringExtra("phone");
            mBindPhone.setText("发送短信验证码至" + Utils.securityShowPhone(mPhone));
        }

        mTitle.setTitle("安全验证");
    }


    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.send_checkcode) {
            // The button is disabled before the request so a second tap cannot send another code.
            // It is enabled again on failure, or by the countdown once it reaches zero.
            mSendCheckcode.setEnabled(false);
            final PersonCenterService service = RetrofitHelper.getInstance().createService(PersonCenterService.class);
            Map<String, String> map = new HashMap<>();
            map.put("phone", mPhone);
            service.getValidateCode(map)
                    .compose(asyncRequest())
                    .subscribe(new Observer<BaseResult<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            showLoading("");
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            // Status code 0 means success. The button is left disabled on success,
                            // and startCountDown later enables it again.
                            if (result.result.status.code == 0) {
                                ToastUtil.showMessage("获取验证码成功");
                                mBindPhone.setText(mBindPhone.getText().toString().replace("发送短信验证码至", "短信验证码已发送至"));
                                startCountDown();
                            } else {
                                ToastUtil.showMessage("获取验证码失败,请稍后再试");
                                mSendCheckcode.setEnabled(true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showMessage("获取验证码失败,请稍后再试");
                            e.printStackTrace();
                            mSendCheckcode.setEnabled(true);
                            // Loading must also be dismissed here because onComplete is not called
                            // after onError.
                            dismissLoading();
                        }

                        @Override
                        public void onComplete() {
                            dismissLoading();
                        }
                    });
        } else if (id == R.id.next) {
            // The code must be exactly four characters. Whether they are digits is not checked.
            if (TextUtils.isEmpty(mCode.getText().toString()) || mCode.getText().toString().length() != 4) {
                ToastUtil.showMessage("输入的验证码格式不正确");
                return;
            }
            showLoading("");

            mPresenter.checkPhone(mPhone, mCode.getText().toString(), new INetCommCallback<BaseResult<List<UserInfo>>>() {
                @Override
                public void onResponse(BaseResult<List<UserInfo>> result) {
                    dismissLoading();
                    // If the result or its inner result is null, the loading indicator is
                    // dismissed and nothing is shown.
                    if (result != null && result.result != null) {
                        if (result.result.status.code == 0) {
                            // Request code 200 is not checked in onActivityResult.
                            ARouterUtils.toActivityForResult(SecurityCheckActivity.this, "/personal/update_bind_phone", 200);
                        } else {
                            ToastUtil.showMessage(result.result.status.msg);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    dismissLoading();
                    ToastUtil.showMessage(msg);
                }
            });
        }
    }

    private void startCountDown() {
        // intervalRange(1, 61, 0, 1s) emits 1 through 61, starting at once and then once a second,
        // so the view shows 59s first. At l = 60 the value is 0 and the button is enabled again.
        // At l = 61 the value is -1, which takes that branch again. takeUntil stops the timer as
        // soon as lifeCyclerSubject emits.
        Observable.intervalRange(1L, 61L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject)
                .subscribe((Consumer<Long>) l -> {
                    updateContDownView(60L - l);
                });
    }

    private void updateContDownView(Long time) {
        // The <= test covers both the final 0 and the extra -1 tick.
        if (time <= 0) {
            mSendCheckcode.setEnabled(true);
            mSendCheckcode.setText("获取验证码");
            return;
        }
        mSendCheckcode.setText(time + "s");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with non-null data is passed on. Because requestCode is ignored, any
        // child activity started for a result can trigger this finish.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }
}
