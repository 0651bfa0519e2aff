/*
 * Runs the app's update check through AllenVersionChecker. It builds the request URL from
 * VersionUpdateParams and parses the JSON reply into VersionInfoBean. It returns UIData only when
 * the server's version number is higher than the installed one, which makes the library show the
 * custom update dialog and later the custom progress dialog. Every other outcome returns null, so
 * no dialog appears. Failed requests, invalid replies and closing the dialog post a VersionEvent
 * on EventBus, while an up-to-date reply triggers the ConfigService red-point check and the
 * registered IVersionUpdate callback.
 */
package com.renmelio.common.fastread.doudou.common.versioncheck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.allenliu.versionchecklib.v2.eventbus.VersionEvent;
import com.allenliu.versionchecklib.v2.ui.VersionService;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.bdtracker.ni;
import com.google.gson.Gson;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.lang.ref.WeakReference;

public class VersionUpdateManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static VersionUpdateManager sVersionUpdateManager;

    /**
     * Held weakly so the long-lived singleton does not keep the listener reachable; get() may
     * return null once it is collected or cleared.
     */
    private WeakReference<IVersionUpdate> mIVersionUpdateReference;

    public static VersionUpdateManager getInstance() {
        if (sVersionUpdateManager == null) {
            sVersionUpdateManager = new VersionUpdateManager();
        }
        return sVersionUpdateManager;
    }

    /**
     * Passes useSlient false, so the Wi-Fi test is skipped and the download is not silent.
     */
    public void checkVersion(Activity activity, boolean needToast) {
        checkVersionFromNet(activity, false, needToast);
    }

    /**
     * Replaces any earlier listener, so only the latest one is called back.
     */
    public void setUpdateOnClickListener(IVersionUpdate updateOnClickListener) {
        mIVersionUpdateReference = new WeakReference<>(updateOnClickListener);
    }

    /**
     * Compares as integers after trimming. For example, installed 12 with " 13 " gives true, and
     * with "12" gives false. A non-numeric value throws NumberFormatException, which
     * onRequestVersionSuccess catches.
     */
    public static boolean isCanUpdateFromNet(Context context, String new_version_code) {
        if (TextUtils.isEmpty(new_version_code)) {
            return false;
        }
        int newVersion = Integer.parseInt(new_version_code.trim());
        return Utils.getVersionCode(context) < newVersion;
    }

    /**
     * Empties the reference without nulling the field, so later checks see get() return null and
     * skip the callback.
     */
    public void clearReference() {
        if (mIVersionUpdateReference != null) {
            mIVersionUpdateReference.clear();
        }
    }

    /**
     * useSlient both limits the check to Wi-Fi and turns on silent download below; needToast
     * matters only in the paths that reach the latest-version toast.
     */
    public void checkVersionFromNet(final Context context, boolean useSlient, final boolean needToast) {
        if (useSlient && !NetUtils.isWifiConnected(context)) {
            return;
        }

        // Blocks a second check while the library's download service is still running, showing a
        // please-wait toast instead.
        if (VersionService.isServiceAlive) {
            ToastUtil.showStaticMessage("正在处理更新,请稍后...");
            return;
        }
        // The request URL joins the check path with the VersionUpdateParams map, which carries the
        // installed version code.
        AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(Utils.linkUrl(ni.a + "app/version/check",
                        new VersionUpdateParams().toMap()))
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String s) {
                        LogUtil.logd("VersionCheck", "version:" + s);
                        try {
                            Gson gson = new Gson();
                            VersionInfoBean bean = gson.fromJson(s, VersionInfoBean.class);
                            // A reply is usable only when result, data, upgrade_number and
                            // upgrade_download_url are all present. Otherwise VersionEvent is
                            // posted and control falls through to the toast below.
                            if (bean == null || bean.result == null ||
                                    bean.result.data == null || TextUtils.isEmpty(bean.result.data.upgrade_number)
                                    || TextUtils.isEmpty(bean.result.data.upgrade_download_url)) {
                                EventBus.getDefault().post(new VersionEvent());
                            } else {
                                // If the server number is higher, the library gets UIData with the
                                // download URL, a fixed title and the description, and then shows
                                // createVersionDialog's dialog.
                                if (isCanUpdateFromNet(context, bean.result.data.upgrade_number)) {
                                    return UIData
                                            .create()
                                            .setDownloadUrl(bean.result.data.upgrade_download_url)
                                            .setTitle("版本升级")
                                            .setContent(bean.result.data.upgrade_desc);

                                } else {
                                    // Skipped when ARouter finds no ConfigService implementation.
                                    if (ARouter.getInstance().navigation(ConfigService.class) != null) {
                                        ARouter.getInstance()
                                                .navigation(ConfigService.class)
                                                .checkRedPoint();
                                    }
                                    // This is the only place onCallBack runs, and it runs only
                                    // when the installed version is already current.
                                    if (mIVersionUpdateReference != null && mIVersionUpdateReference.get() != null) {
                                        mIVersionUpdateReference.get().onCallBack(true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Covers malformed JSON and a non-numeric upgrade_number. Both are
                            // reported like a failed request and skip the toast.
                            e.printStackTrace();
                            EventBus.getDefault().post(new VersionEvent());
                            return null;
                        }
                        // Reached for both an invalid reply and an up-to-date one, so with
                        // needToast the user sees the latest-version toast in either case.
                        if (needToast) {
                            ToastUtil.showStaticMessage("已经是最新版本了");
                        }

                        return null; //返回null则不显示版本更新页面
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        // On network or server failure no dialog is shown; only the VersionEvent
                        // is posted.
                        EventBus.getDefault().post(new VersionEvent());
                    }

                })
                .setCustomVersionDialogListener(createVersionDialog())
                .setCustomDownloadingDialogListener(createDownLoadingDialog())
                .setSilentDownload(useSlient)
                .setShowNotification(true)
                .executeMission(context);
    }


    //自定义版本更新对话框
    private CustomVersionDialogListener createVersionDialog() {
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_version_update_layout);
            baseDialog.setCanceledOnTouchOutside(true);
            // setCancelable(false) comes after setCanceledOnTouchOutside(true), and Dialog ignores
            // outside touches when it is not cancelable, so only the close view dismisses this
            // dialog.
            baseDialog.setCancelable(false);
            TextView tvMsg = baseDialog.findViewById(R.id.desc);
            tvMsg.setText(versionBundle.getContent());
            // Closing cancels the dialog and posts the same VersionEvent as a failed check.
            baseDialog.findViewById(R.id.close).setOnClickListener(v -> {
                baseDialog.cancel();
                EventBus.getDefault().post(new VersionEvent());
            });
            return baseDialog;
        };
    }

    //自定义进度条对话框
    private CustomDownloadingDialogListener createDownLoadingDialog() {
        return new CustomDownloadingDialogListener() {

            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                BaseDialog baseDialog = new BaseDialog(context, R.style.dialog_style, R.layout.dialog_version_down_loading_layout);
                // Stays cancelable, so touching outside dismisses the downloading dialog.
                baseDialog.setCanceledOnTouchOutside(true);
                SeekBar seekBar = baseDialog.findViewById(R.id.sb);
                // Max 100 matches the percentage shown in updateUI; disabling the bar stops the
                // user from dragging it.
                seekBar.setMax(100);
                seekBar.setClickable(true);
                seekBar.setEnabled(false);
                seekBar.setSelected(false);
                seekBar.setFocusable(false);
                return baseDialog;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                // Views are looked up on each update, so the dialog's layout must contain sb and
                // tvPercentage. For example, progress 42 sets the bar to 42 of 100 and the text to
                // "42%".
                TextView tvProgress = dialog.findViewById(R.id.tvPercentage);
                SeekBar seekBar = dialog.findViewById(R.id.sb);
                seekBar.setProgress(progress);
                tvProgress.setText(progress + "%");
            }

            @Override
            public void onComplete(View complete) {
                // The cast requires the complete view to be a SuperTextView; it gets an opaque
                // fill and white text.
                SuperTextView superTextView = (SuperTextView) complete;
                superTextView.setSolid(0xff3cc468);
                superTextView.setTextColor(0xffffffff);
            }

        };
    }

    /**
     * Called only for the up-to-date case, and always with true from this class.
     */
    public interface IVersionUpdate {
        void onCallBack(boolean isFromNetCheck);
    }
}
