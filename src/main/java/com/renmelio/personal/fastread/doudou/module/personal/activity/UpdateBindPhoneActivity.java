/*
 * Lets the user replace the bound phone number in two steps. The send-code button requests an SMS
 * verification code and then runs a 60-second countdown on that button. The confirm button submits
 * the number and code through PersonCenterPresenter. Both steps first require an 11-character
 * phone entry, and confirm also requires a 4-character code. On success the new number is saved in
 * the "config" preferences under a per-user key, TaskEvent and BindEvent are posted on EventBus,
 * and the number goes back to the caller through setResult before the activity finishes.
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.bytedance.bdtracker.BaseObserver;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.Observable;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.bean.UserInfo;
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/personal/update_bind_phone")
@SuppressLint({"SetTextI18n"})
public class UpdateBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    // Button that both starts the code request and shows the remaining seconds while it is
    // disabled.
    TextView mSendCheckcode;
    EditText mInputPhone;
    EditText mCode;
    // Built during field initialisation, before onCreate, so it receives the lifeCyclerSubject
    // that BaseActivity already holds.
    PersonCenterPresenter mPresenter = new PersonCenterPresenter(lifeCyclerSubject);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bindphone);
        mSendCheckcode = (TextView) findViewById(R.id.send_checkcode);
        mInputPhone = (EditText) findViewById(R.id.input_phone);
        mCode = (EditText) findViewById(R.id.invited_code);
        // Routes clicks on both buttons to onClick, which tells them apart by view id.
        DisplayUtils.setOnClickListener(this, this, R.id.send_checkcode, R.id.sure_update);
        mTitle.setTitle("更换手机号码");
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.send_checkcode) {
            // Only the length is checked: an empty entry or anything other than exactly 11
            // characters is rejected before any request is made.
            if (TextUtils.isEmpty(mInputPhone.getText().toString()) || mInputPhone.getText().toString().length() != 11) {
                ToastUtil.showMessage("输入的手机号码格式不正确");
                return;
            }
            // Disabled before the request so repeated taps cannot send more requests; it is
            // enabled again on failure or when the countdown reaches zero.
            mSendCheckcode.setEnabled(false);
            final PersonCenterService service = RetrofitHelper.getInstance().createService(PersonCenterService.class);
            Map<String, String> param = new HashMap<>();
            param.put("phone", mInputPhone.getText().toString());
            service.getValidateCode(param).compose(asyncRequest()).subscribe(new BaseObserver<BaseResult<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    showLoading("");
                }

                @Override
                public void onNext(BaseResult<String> data) {
                    // A status code of 0 means the server accepted the request; any other code
                    // counts as a failure.
                    if (data.result.status.code == 0) {
                        ToastUtil.showMessage("获取验证码成功");
                        // The button stays disabled here and is enabled again only by
                        // updateContDownView.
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
                    // Loading is dismissed here as well, because RxJava does not call onComplete
                    // after onError.
                    dismissLoading();
                }

                @Override
                public void onComplete() {
                    dismissLoading();
                }
            });
        } else if (id == R.id.sure_update) {
            if (TextUtils.isEmpty(mInputPhone.getText().toString()) || mInputPhone.getText().toString().length() != 11) {
                ToastUtil.showMessage("输入的手机号码格式不正确");
                return;
            }
            // The code must be exactly 4 characters, and an empty entry is rejected.
            if (TextUtils.isEmpty(mCode.getText().toString()) || mCode.getText().toString().length() != 4) {
                ToastUtil.showMessage("输入的验证码格式不正确");
                return;
            }
            showLoading("");
            mPresenter.changePhone(mInputPhone.getText().toString(), mCode.getText().toString(), new INetCommCallback<BaseResult<List<UserInfo>>>() {
                @Override
                public void onResponse(BaseResult<List<UserInfo>> data) {
                    dismissLoading();
                    // If the response or its result is null, the only effect is the loading
                    // dismissal above, and the screen stays open.
                    if (data != null && data.result != null) {//如果http成功
                        if (data.result.status.code == 0) {//如果接口成功
                            // The key combines a fixed prefix with the user id, so a user id of 42
                            // gives "user_bind_phone42" in the "config" preferences.
                            StorageUtils.setPreference(UpdateBindPhoneActivity.this, "config", "user_bind_phone" + UserUtils.getUserId(), mInputPhone.getText().toString());
                            EventBus.getDefault().post(new TaskEvent(0));
                            BindEvent bindEvent = new BindEvent();
                            bindEvent.code = 1;
                            bindEvent.data = mInputPhone.getText().toString();
                            EventBus.getDefault().post(bindEvent);
                            Intent intent = new Intent();
                            // The caller reads the new number from the "phone" extra when it gets
                            // RESULT_OK.
                            intent.putExtra("phone", mInputPhone.getText().toString());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.showMessage(data.result.status.msg);
                        }
                    }
                }

                @Override
                public void onError(int errorno, String error) {
                    dismissLoading();
                    ToastUtil.showMessage(error);
                }
            });
        }
    }

    private void startCountDown() {
        // Emits 1 through 61, the first at once and then one per second, and each value is mapped
        // to 60 - time. The first tick shows "59s", the sixtieth gives 0 and the sixty-first gives
        // -1, and both of the last two re-enable the button.
        Observable.intervalRange(1, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject)
                .subscribe(time -> updateContDownView(60 - time));
    }

    private void updateContDownView(Long time) {
        // The check uses <= 0 so that both the 0 and the -1 ticks restore the button text and
        // enabled state.
        if (time <= 0) {
            mSendCheckcode.setEnabled(true);
            mSendCheckcode.setText("获取验证码");
        } else {
            mSendCheckcode.setText(time + "s");
        }
    }
}
