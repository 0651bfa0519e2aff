/*
 * Shows which withdrawal accounts (WeChat, Alipay) are bound and lets the user bind a missing one.
 * onCreate fetches the bind list; each entry is sorted by type into wechatInfo or alipayInfo, and
 * its row is redrawn. Clicks only toast until the first response or error sets infoLoaded, and a
 * bound row also only toasts. WeChat binding goes through WxLogin. Alipay binding fetches signed
 * parameters, then launches AlipayLogin. handleBindEvent takes BindInfo events from EventBus,
 * registered from onCreate to onDestroy; an Alipay result is uploaded, and on success the list is
 * reloaded and UpdateInfoEvent is posted.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.event.BindInfo;
import com.renmelio.common.fastread.doudou.common.business.event.UpdateInfoEvent;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.bean.AliAuthParams;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.AlipayLogin;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxLogin;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 绑定提现账号（支付宝、微信）
 */
@Route(path = "/personal/bind_account")
public final class BindAccountActivity extends BaseActivity {

  /**
   * Set true by both onNext and onError of loadBindInfo and never reset, so after a failed load
   * the fields stay null and a click starts binding.
   */
  private boolean infoLoaded;

  @Override
  public void onCreate(
      @Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_account);
    setTitle("绑定提现账号");
    findViewById(R.id.btn_alipay).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        Tracker.onClick(view);
        if (!infoLoaded) {
          ToastUtil.showMessage("信息加载中，请稍后再试");
          return;
        }
        // Null means no type "2" entry has arrived yet; an Alipay event alone does not set it,
        // only the reload after a successful upload.
        if (alipayInfo == null) {
          bindAlipay();
        } else {
          ToastUtil.showMessage("你已绑定");
        }
      }
    });
    findViewById(R.id.btn_wechat).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        Tracker.onClick(view);
        if (!infoLoaded) {
          ToastUtil.showMessage("信息加载中，请稍后再试");
          return;
        }
        // Unlike Alipay, this is set directly by a successful type "1" event as well as by
        // loadBindInfo.
        if (wechatInfo == null) {
          bindWechat();
        } else {
          ToastUtil.showMessage("你已绑定");
        }
      }
    });
    // 加载绑定信息
    loadBindInfo();
    // 注册事件监听
    EventBus.getDefault().register(this);
  }

  private void bindWechat() {
    WxLogin.bindWithdraw(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate; without it the bus would keep delivering events to
    // the destroyed activity.
    EventBus.getDefault().unregister(this);
  }

  private void bindAlipay() {
    // Checked before any request, so no loading dialog appears when the app is missing.
    if (!Utils.checkAliPayInstalled(this)) {
      ToastUtil.showMessage("请安装支付宝");
      return;
    }

    RetrofitHelper.getInstance().createService(
        PersonCenterService.class)
        .getAliAuthParams()
        .compose(asyncRequest())
        .subscribe(new Observer<BaseResult<AliAuthParams>>() {
          @Override
          public void onComplete() {
            dismissLoading();
          }

          @Override
          public void onSubscribe(@Nullable Disposable d) {
            // The loading dialog shown here is closed by onComplete or onError.
            showLoading("");
          }

          @Override
          public void onNext(@Nullable BaseResult<AliAuthParams> result) {
            final AliAuthParams r;
            // A null at any level of the response leads to the logging branch, and the user sees
            // nothing beyond the dismissed dialog.
            if (result != null && result.result != null) {
              r = result.result.data;
            } else {
              r = null;
            }
            if (r != null) {
              // Starts the Alipay authorization with the server-provided sign and target_id.
              new AlipayLogin(BindAccountActivity.this).bindAliPayUser(
                  r.sign,
                  r.target_id
              );
            } else {
              Log.i("test", String.valueOf(result != null && result.result != null && result.result.status != null ?
                  result.result.status.msg : null));
            }
          }

          @Override
          public void onError(@Nullable Throwable e) {
            if (e != null) {
              e.printStackTrace();
            }
            dismissLoading();
          }
        });
  }

  /**
   * Null or empty nick shows the unbound state; INVISIBLE keeps the icon's space in the layout. A
   * nick of "Tom" shows "已绑定Tom".
   */
  private void updateAlipayView(@Nullable String nick) {
    if (!TextUtils.isEmpty(nick)) {
      ImageView alipay_ic_binded = ((ImageView) findViewById(R.id.alipay_ic_binded));
      Intrinsics.checkExpressionValueIsNotNull(alipay_ic_binded, "alipay_ic_binded");
      alipay_ic_binded.setVisibility(View.VISIBLE);
      TextView txt_alipay = ((TextView) findViewById(R.id.txt_alipay));
      Intrinsics.checkExpressionValueIsNotNull(txt_alipay, "txt_alipay");
      txt_alipay.setText("已绑定" + nick);
    } else {
      ImageView alipay_ic_binded = ((ImageView) findViewById(R.id.alipay_ic_binded));
      Intrinsics.checkExpressionValueIsNotNull(alipay_ic_binded, "alipay_ic_binded");
      alipay_ic_binded.setVisibility(View.INVISIBLE);
      TextView txt_alipay = ((TextView) findViewById(R.id.txt_alipay));
      Intrinsics.checkExpressionValueIsNotNull(txt_alipay, "txt_alipay");
      txt_alipay.setText(getString(R.string.unbind_alipay));
    }
  }

  /**
   * Same rules as updateAlipayView, applied to the WeChat row.
   */
  private void updateWechatView(@Nullable String nick) {
    if (!TextUtils.isEmpty(nick)) {
      ImageView wechat_ic_binded = ((ImageView) findViewById(R.id.wechat_ic_binded));
      Intrinsics.checkExpressionValueIsNotNull(wechat_ic_binded, "wechat_ic_binded");
      wechat_ic_binded.setVisibility(View.VISIBLE);
      TextView txt_wechat = ((TextView) findViewById(R.id.txt_wechat));
      Intrinsics.checkExpressionValueIsNotNull(txt_wechat, "txt_wechat");
      txt_wechat.setText("已绑定" + nick);
    } else {
      ImageView wechat_ic_binded = ((ImageView) findViewById(R.id.wechat_ic_binded));
      Intrinsics.checkExpressionValueIsNotNull(wechat_ic_binded, "wechat_ic_binded");
      wechat_ic_binded.setVisibility(View.INVISIBLE);
      TextView txt_wechat = ((TextView) findViewById(R.id.txt_wechat));
      Intrinsics.checkExpressionValueIsNotNull(txt_wechat, "txt_wechat");
      txt_wechat.setText(getString(R.string.unbind_wechat));
    }
  }

  /**
   * Called from onCreate and again after a successful Alipay upload.
   */
  private void loadBindInfo() {
    RetrofitHelper.getInstance().createService(
        PersonCenterService.class)
        .getAccountBindInfo()
        .compose(asyncRequest())
        .subscribe(new Observer<BaseResult<List<BindInfo>>>() {
          @Override
          public void onComplete() {
            dismissLoading();
          }

          @Override
          public void onSubscribe(@Nullable Disposable d) {
            showLoading("");
          }

          @Override
          public void onNext(@Nullable BaseResult<List<BindInfo>> result) {
            // Set before parsing so even an empty list unlocks the buttons.
            infoLoaded = true;
            // Any null level counts as an empty list.
            final int size = result != null && result.result != null && result.result.data != null ? result.result.data.size() : 0;
            // Both rows are reset only on an empty list. A non-empty list updates just the types
            // it contains, so a missing type keeps its previous field and text.
            if (size == 0) {
              updateAlipayView(null);
              updateWechatView(null);
            } else {
              for (BindInfo info : result.result.data) {
                // Mapping null to "" avoids the NullPointerException a switch on a null String
                // throws, and sends it to default.
                switch (info.type != null ? info.type : "") {
                  case "1": {
                    wechatInfo = info;
                    updateWechatView(info.nickname);
                    break;
                  }
                  case "2": {
                    alipayInfo = info;
                    updateAlipayView(info.nickname);
                    break;
                  }
                  default:
                    // Unknown types are only logged and leave both rows untouched.
                    Log.i("test", "code error " + info.type);
                }
              }
            }
          }

          @Override
          public void onError(@Nullable Throwable e) {
            // The views are not updated here, so the rows keep their layout text.
            infoLoaded = true;
            dismissLoading();
            if (e != null) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * 处理绑定结果事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
  public final void handleBindEvent(@NotNull BindInfo event) {
    // A failed result keeps every field and row unchanged. With priority 100, EventBus delivers
    // here before lower-priority MAIN subscribers.
    if (!event.result) {
      ToastUtil.showMessage("绑定失败");
      return;
    }

    switch (event.type != null ? event.type : "") {
      case "1": {
        wechatInfo = event;
        updateWechatView(event.nickname);
        break;
      }
      case "2": {
        // Alipay is not marked bound yet; alipayInfo is set only when the reload after the upload
        // returns a type "2" entry.
        uploadAlipayInfo(event);
        break;
      }
      default:
        Log.i("test", "code error " + event.type);
    }
  }

  private BindInfo alipayInfo;
  private BindInfo wechatInfo;

  /**
   * Sends the authorization_id from the event to the server through SimpleRetrofit rather than
   * RetrofitHelper.
   */
  private void uploadAlipayInfo(BindInfo info) {
    // 支付宝
    SimpleRetrofit.getInstance().create(PersonCenterService.class)
        .postAlipayAuthCode(info.authorization_id)
        .compose(asyncRequest())
        .subscribe(new Observer<BaseResult<String>>() {
          @Override
          public void onComplete() {
            dismissLoading();
          }

          @Override
          public void onSubscribe(@Nullable Disposable d) {
            showLoading("");
          }

          @Override
          public void onNext(@Nullable BaseResult<String> result) {
            final String s;
            // Success requires status.code == 0, and any null level counts as failure. A code of 3
            // with msg "x" shows "绑定失败x".
            if (result == null || result.result == null || result.result.status == null || result.result.status.code != 0) {
              s = "绑定失败" + (result != null && result.result != null && result.result.status != null ? result.result.status.msg : null);
            } else {
              s = "绑定成功";
              EventBus.getDefault().post(new UpdateInfoEvent());
              // Refetches the list so alipayInfo and the Alipay row reflect the new binding.
              loadBindInfo();
            }
            ToastUtil.showMessage(s);
          }

          @Override
          public void onError(@Nullable Throwable e) {
            dismissLoading();
            if (e != null) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Static holder for the launcher; actionStart opens this page with no extras.
   */
  public static final class Companion {

    private Companion() {
    }

    /**
     * 跳转到当前页面
     */
    public final void actionStart(@NotNull Activity activity) {
      activity.startActivity(new Intent(activity, BindAccountActivity.class));
    }

  }

  public static final Companion Companion = new Companion();

}
