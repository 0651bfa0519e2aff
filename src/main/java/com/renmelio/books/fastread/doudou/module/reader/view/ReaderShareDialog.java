/*
 * Shows a share sheet at the bottom of the reader, with WeChat, WeChat Moments, QQ and cancel
 * buttons. The three-argument show first checks the network and shows a loading dialog. It then
 * fetches share info for a book and chapter through BookListPresenter and, on success, passes the
 * result to the two-argument show, which builds the dialog and sizes its window. A button click
 * writes the chosen platform onto the ShareBean, hands it to ShareUtils and closes the dialog.
 * dismiss does nothing while the owning activity is finishing.
 */
package com.renmelio.books.fastread.doudou.module.reader.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bytedance.applog.tracker.Tracker;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookListPresenter;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.share.ShareUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;

public class ReaderShareDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private ShareBean mShareBean;

    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise. The
     * activity is kept for sharing and for the finishing check in dismiss.
     */
    public ReaderShareDialog(@NonNull Context context, ShareBean shareBean) {
        super(context, R.style.dialog_style2);
        mActivity = (Activity) context;
        mShareBean = shareBean;
        init();
    }

    LoadingDialog loadingDialog;

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 展示分享弹框
     */
    public static void show(final Activity activity, String bookId, String itemId) {
        // When offline, the user gets a toast and no request is made, so no loading dialog
        // appears.
        if (!NetUtils.isNetworkAvailable(activity)) {
            ToastUtil.showMessage(activity.getString(R.string.no_available_network_prompt_toast));
            return;
        }

        // This local loading dialog is captured by both callbacks, so whichever one runs can close
        // it.
        final LoadingDialog loadingDialog = new LoadingDialog(activity, "");
        if (activity != null && !activity.isFinishing()) {
            loadingDialog.show();
        }
        BookListPresenter presenter = new BookListPresenter(null);
        ChapterRequestParams chapterRequestParams = new ChapterRequestParams();
        chapterRequestParams.book_id = bookId;
        chapterRequestParams.content_id = itemId;
        presenter.getChapterShareInfo(chapterRequestParams, new INetCommCallback<ShareBean>() {
            @Override
            public void onResponse(ShareBean data) {
                if (activity != null && !activity.isFinishing()) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                // The share dialog opens only after the loading dialog closes. If the activity is
                // finishing by then, show returns null and nothing appears.
                ReaderShareDialog.show(activity, data);
            }

            @Override
            public void onError(int statusCode, String exception) {
                if (activity != null && !activity.isFinishing()) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                // Every failure ends in the same toast, whatever the status code; neither the
                // status code nor the message is shown.
                ToastUtil.showMessage("获取分享信息失败");
            }
        });
    }

    /**
     * 展示分享弹框
     */
    public static ReaderShareDialog show(Activity activity, ShareBean shareBean) {
        // Returns null when the activity is null or finishing, so callers must handle a null
        // dialog.
        if (activity != null && !activity.isFinishing()) {
            ReaderShareDialog dialog = new ReaderShareDialog(activity, shareBean);
            // show runs first so the window exists before its attributes are changed. Then lp is
            // widened to the full screen width and pinned to the bottom, with the AnimBottom
            // animation style.
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            lp.width = DisplayUtils.getScreenWidth(activity);
            lp.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(lp);
            return dialog;
        }
        return null;
    }


    private void init() {
        // 加载布局View
        setContentView(R.layout.dialog_reader_share_layout);

        // This dialog is the single listener for all four buttons, and onClick tells them apart by
        // view id.
        DisplayUtils.setOnClickListener(this, this, R.id.wechat, R.id.wechat_circle, R.id.qq, R.id.cancel);
    }

    @Override
    public void dismiss() {
        // Dismissal is skipped while the activity is finishing. The check also covers the dismiss
        // calls made from onClick.
        if (mActivity != null && !mActivity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the applog tracker before any handling.
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.wechat) {
            // With no share data the button does nothing and the dialog stays open.
            if (mShareBean == null) return;
            // The platform is written into the passed-in ShareBean itself, so the last choice
            // stays on that object after the dialog closes.
            mShareBean.platform = Wechat.NAME;
            ShareUtils.share(mActivity, mShareBean, this);
            dismiss();
        } else if (id == R.id.wechat_circle) {
            if (mShareBean == null) return;
            mShareBean.platform = WechatMoments.NAME;
            ShareUtils.share(mActivity, mShareBean, this);
            dismiss();
        } else if (id == R.id.qq) {
            if (mShareBean == null) return;
            mShareBean.platform = QQ.NAME;
            ShareUtils.share(mActivity, mShareBean, this);
            dismiss();
        } else if (id == R.id.cancel) {
            // Cancel only closes the dialog and shares nothing.
            dismiss();
        }
    }


}
