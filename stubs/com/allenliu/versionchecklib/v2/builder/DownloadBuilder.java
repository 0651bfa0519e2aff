// Stand-in for the version-check library's DownloadBuilder (the library is served by no registry).
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.allenliu.versionchecklib.v2.ui.VersionService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs a version check: fetches the request URL, hands the answer to the RequestVersionListener
 * and, when that returns UI data, shows the custom update dialog. The dialog's commit view has the
 * system's DownloadManager fetch the new APK, shown in the custom downloading dialog unless the
 * download is silent; the finished APK is then opened for installing.
 */
public class DownloadBuilder {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private final String requestUrl;
    private final RequestVersionListener requestVersionListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CustomVersionDialogListener versionDialogListener;
    private CustomDownloadingDialogListener downloadingDialogListener;
    private boolean silentDownload;
    private boolean showNotification;

    DownloadBuilder(String requestUrl, RequestVersionListener requestVersionListener) {
        this.requestUrl = requestUrl;
        this.requestVersionListener = requestVersionListener;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        versionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        downloadingDialogListener = listener;
        return this;
    }

    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        this.silentDownload = silentDownload;
        return this;
    }

    /**
     * Here this only picks the DownloadManager notification's visibility, while the real library
     * shows its own download notification.
     */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public void executeMission(final Context context) {
        new Thread(() -> {
            try {
                final String result = fetch(requestUrl);
                mainHandler.post(() -> {
                    UIData uiData = requestVersionListener.onRequestVersionSuccess(result);
                    if (uiData != null) {
                        showVersionDialog(context, uiData);
                    }
                });
            } catch (IOException e) {
                mainHandler.post(() -> requestVersionListener.onRequestVersionFailure(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private void showVersionDialog(final Context context, final UIData uiData) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog dialog = versionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = findView(context, dialog, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                download(context, uiData);
            });
        }
        View cancel = findView(context, dialog, "versionchecklib_version_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.cancel());
        }
        dialog.show();
    }

    private void download(final Context context, final UIData uiData) {
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The system DownloadManager fetches the APK here, unlike the real library, which
        // downloads it itself and calls updateUI as progress grows; in this stub the downloading
        // dialog only sees 0 at the start and 100 at the end.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uiData.getDownloadUrl()))
                .setTitle(uiData.getTitle())
                .setMimeType(APK_TYPE)
                .setNotificationVisibility(showNotification
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_VISIBLE);
        final long downloadId = manager.enqueue(request);
        // Only a static flag is set here, while the real library starts VersionService as an
        // Android service to run the download.
        VersionService.isServiceAlive = true;
        final Dialog dialog = silentDownload || downloadingDialogListener == null ? null
                : downloadingDialogListener.getCustomDownloadingDialog(context, 0, uiData);
        if (dialog != null) {
            dialog.show();
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context appContext, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                appContext.unregisterReceiver(this);
                VersionService.isServiceAlive = false;
                downloadDone(context, dialog, uiData, manager.getUriForDownloadedFile(downloadId));
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    /** apk is null when the download failed. */
    private void downloadDone(final Context context, Dialog dialog, UIData uiData, Uri apk) {
        final Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(apk, APK_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        View complete = dialog == null || apk == null ? null
                : findView(context, dialog, "versionchecklib_loading_dialog_commit");
        if (complete != null) {
            downloadingDialogListener.updateUI(dialog, 100, uiData);
            downloadingDialogListener.onComplete(complete);
            complete.setOnClickListener(v -> context.startActivity(install));
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (apk != null) {
            context.startActivity(install);
        }
    }

    private static View findView(Context context, Dialog dialog, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }
}
