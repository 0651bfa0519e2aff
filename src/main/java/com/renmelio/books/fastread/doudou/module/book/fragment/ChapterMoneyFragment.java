/*
 * Decides how to tell a reader about a cash reading reward. A logged-in user gets a one-time toast
 * of the locally accrued amount. A logged-out user who has not opted out triggers a user-info
 * request, and only a sufficient balance increase shows this non-cancelable dialog inviting them
 * to log in. The static show method formats the amount and passes it as a string argument under
 * KEY_RMB, which onViewCreated reads back into the title and content. The dialog's hint toggle
 * writes the "show again" preference that show checks on later calls.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.bean.UserData;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import sjj.alog.Log;

public final class ChapterMoneyFragment extends BaseFragment {
    private static final String KEY_RMB = "KEY_RMB";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key and outside taps cannot dismiss the dialog, so only the close, cancel and
        // sure buttons end it.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_chapter_make_money_hint, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        String rmb = null;
        if (bundle != null) {
            rmb = bundle.getString(KEY_RMB);
        }
        TextView title = getView().findViewById(R.id.title);
        title.setText("登录领取" + rmb + "元现金");
        TextView content = getView().findViewById(R.id.content);
        content.setText("您有" + rmb + "元阅读奖励待领取");
        getView().findViewById(R.id.close).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismissAllowingStateLoss();
        });
        getView().findViewById(R.id.hint_click).setOnClickListener(v -> {
            Tracker.onClick(v);
            ImageView show = getView().findViewById(R.id.select_flag);
            // The tag starts unset, so the first tap takes the else branch: it turns the prompt
            // off and shows the second icon. A second tap turns the prompt back on and restores
            // the first icon.
            if (Boolean.TRUE.equals(show.getTag())) {
                getView().findViewById(R.id.select_flag).setTag(false);
                ((ImageView) getView().findViewById(R.id.select_flag)).setImageResource(R.mipmap.ic_chapter_make_money_hint);
                MMKVUserManager.getInstance().setShowChapterMoney(true);
            } else {
                MMKVUserManager.getInstance().setShowChapterMoney(false);
                getView().findViewById(R.id.select_flag).setTag(true);
                ((ImageView) getView().findViewById(R.id.select_flag)).setImageResource(R.mipmap.ic_chapter_make_money_hint_2);
            }
        });
        getView().findViewById(R.id.cancel).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismissAllowingStateLoss();
        });
        getView().findViewById(R.id.sure).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismissAllowingStateLoss();
            // Dismisses first, then opens the login screen route, so the dialog is not left behind
            // it.
            ARouterUtils.toActivity("/personal/personal_login_in_flash");
        });
    }

    /**
     * The Disposable returned by subscribe is discarded, hence the suppressed lint check.
     */
    @SuppressLint("CheckResult")
    public static void show(FragmentManager fragmentManager, ObservableTransformer<BaseResult<UserData>, BaseResult<UserData>> observableTransformer) {
        if (UserUtils.isLogin()) {
            Log.i("用户已登录不再显示赚钱提示");
            float rmb = SettingManager.getInstance().getChapterMakeMoney();
            // The accrued amount is reset to 0 after showing, so each accrual produces one toast.
            // For example, 0.15 passes and is toasted as "0.1".
            if (rmb > 0.1) {
                SettingManager.getInstance().setChapterMakeMoney(0f);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // With FLOOR, 0.19 formats as "0.1" rather than being rounded up to "0.2".
                decimalFormat.setRoundingMode(RoundingMode.FLOOR);
                ToastUtil.showMessage("恭喜您赚了" + decimalFormat.format(rmb) + "元");
            }
            return;
        }
        if (!MMKVUserManager.getInstance().isShowChapterMoney()) {
            Log.i("用户设置不再显示赚钱提示");
            return;
        }
        IPersonService iPersonService = ARouter.getInstance().navigation(IPersonService.class);
        if (iPersonService != null) {
            // The caller's transformer is applied to the request before subscribing, so the caller
            // controls how the request is run.
            iPersonService.getUserInfo().compose(observableTransformer).subscribe(new Consumer<BaseResult<UserData>>() {
                @Override
                public void accept(BaseResult<UserData> userDataBaseResult) throws InvalidDataException {
                    int money = userDataBaseResult.data().rmb_balance;
                    // balance is in cents; only show again after it grew by at least 0.1
                    if (money - MMKVUserManager.getInstance().getUserLastShowMoney() < 10) {
                        Log.i("余额" + money + "增长不足0.1元不显示登录提示弹窗");
                        return;
                    }
                    // Calling showNow after the fragment manager has saved its state would throw.
                    // In that case the dialog is skipped and the last-shown balance is left
                    // unchanged, so a later call can try again.
                    if (!fragmentManager.isStateSaved()) {
                        // The balance is recorded only when the dialog is actually shown, which
                        // sets the baseline for the next 10-unit growth check.
                        MMKVUserManager.getInstance().setUserLastShowMoney(money);
                        DecimalFormat decimalFormat = new DecimalFormat("0.#");
                        // For example, 1250 becomes 12.5 and formats as "12.5", while 1200 formats
                        // as "12" because the "#" digit is dropped when zero.
                        String m = decimalFormat.format((float) money / 100f);
                        ChapterMoneyFragment chapterMoneyFragment = new ChapterMoneyFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_RMB, m);
                        chapterMoneyFragment.setArguments(bundle);
                        // showNow commits synchronously, so the fragment is attached before this
                        // callback returns.
                        chapterMoneyFragment.showNow(fragmentManager, "ChapterMoneyFragment");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A failed request is only logged. No dialog is shown and no stored value
                    // changes.
                    Log.w("获取用户信息失败", throwable);
                }
            });
        }
    }
}
