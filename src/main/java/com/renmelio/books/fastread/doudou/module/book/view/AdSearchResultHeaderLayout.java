/*
 * Header for a search result list that holds a container that can be shown or hidden and a
 * contact-customer-service button. Tapping the button builds a message with the user id, app name
 * and version and shows it in a dialog; the dialog's confirm button tries to open an external chat
 * app, and a long press on its text copies the message. Detaching from the window pushes a destroy
 * action into lifeCyclerSubject so that subscribers can stop work tied to this view, and recycle
 * hands the ad container to AdUtils for teardown.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import io.reactivex.subjects.BehaviorSubject;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.base.baseui.SwipeBackActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;

public class AdSearchResultHeaderLayout extends LinearLayout implements View.OnClickListener {

    /**
     * A BehaviorSubject replays its latest value to new subscribers, so a subscriber that attaches
     * after the detach still receives the destroy action.
     */
    public BehaviorSubject<Integer> lifeCyclerSubject = BehaviorSubject.create();

    protected LinearLayout mRootContainer;

    protected FrameLayout mAdContainer;

    public AdSearchResultHeaderLayout(Context context) {
        super(context);
        init();
    }

    public AdSearchResultHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSearchResultHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_result_header_layout, this);
        mRootContainer = rootView.findViewById(R.id.root_container);
        rootView.findViewById(R.id.jump_contact_service).setOnClickListener(this);
    }

    /**
     * Toggles only the inner root container; this layout itself keeps its own visibility.
     */
    public void hideOrShow(boolean isShow) {
        if (isShow) {
            DisplayUtils.visible(mRootContainer);
        } else {
            DisplayUtils.gone(mRootContainer);
        }
    }

    public void recycle() {
        AdUtils.destroyAd(mAdContainer);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        if (v.getId() == R.id.jump_contact_service) {
            // The cast requires the view's context to be an Activity; any other context type
            // throws ClassCastException.
            showCustomServiceDialog((Activity) getContext());
        }
    }

    private void showCustomServiceDialog(Activity activity) {
        String userId = UserUtils.getUserId();
        String appName = activity.getResources().getString(R.string.app_name);
        String versionName = Utils.getVersionName(activity);
        // This text is both shown in the dialog and exactly what a long press copies, e.g.
        // "ID:123", a newline, then "版本：" with the app name, "v1.2" and "(Android)".
        String msg = "ID:" + userId + "\n版本：" + appName + "v" + versionName + "(Android)";
        // The dialog body is a greeting, the message, the service contact number from
        // MMKVDefaultManager and the service hours; the last two arguments are the cancel and
        // confirm button labels.
        CustomDialog dialog = CustomDialog.show(activity, "联系客服", "您好，请将以下显示信息提供给客服，以便我们更好地为您服务。(长按复制以下信息)\n\n" + msg + "\n\n客服QQ：" + MMKVDefaultManager.getInstance().getCustomerServiceQQ() + "\n在线时间：09:00-12:00 13:00-18:00", new CustomDialog.Callback() {
            @Override
            public void onSure(Dialog dlg) {
                // Both callbacks return early if no dialog is passed in.
                if (dlg == null) return;
                dlg.dismiss();
                // startActivity throws when no installed app handles the chat URI; the catch turns
                // that into a toast asking the user to install the chat app.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + MMKVDefaultManager.getInstance().getCustomerServiceQQ() + "&version=1")));
                } catch (Exception e) {
                    ToastUtil.showMessage("请安装手机QQ或TIM");
                }
            }

            @Override
            public void onCancel(Dialog dlg) {
                if (dlg == null) return;
                dlg.dismiss();
            }
        }, false, "取消", "在线沟通");
        // Left alignment keeps the multi-line details lined up.
        dialog.getContentTextView().setGravity(Gravity.LEFT);
        // A long press copies only msg, not the whole dialog text, and returning true consumes the
        // event.
        dialog.getContentTextView().setOnLongClickListener(v -> {
            ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setText(msg);
            ToastUtil.showMessage("复制成功");
            return true;
        });
    }
}
