/*
 * Handles push SDK callbacks. A transmitted message's payload is parsed as JSON into a PushBean,
 * its url is saved as the most recent push url, and the bean is shown as a notification. Tapping
 * the notification opens an ACTION_VIEW intent for the url, or for the splash deep link when there
 * is no url, and the intent resolves only within this app's package. The static notifyId counter
 * gives each notification its own id, so a new one does not replace earlier ones. Most other
 * callbacks are empty or only log.
 */
package com.renmelio.common.fastread.doudou.common.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bdtracker.MainApplication;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.bean.PushBean;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;

public class GeTuiIntentService extends GTIntentService {
    /**
     * Used both as the channel id and as the channel name.
     */
    public static String CHANNEL_NAME = "message";
    /**
     * Process-wide counter starting at 1; it starts again at 1 whenever the process restarts.
     */
    static int notifyId = 1;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }


    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // new String(payload) uses the platform default charset, which is UTF-8 on Android.
        PushBean pushBean = JsonUtils.json2BeanByFastJson(new String(payload), PushBean.class);
        // The url is saved before the notification is posted.
        MMKVDefaultManager.getInstance().saveRecentPushUrl(pushBean.url);
        doNotification(context, pushBean);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String title = msg.getTitle();
        String content = msg.getContent();
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    public void doNotification(Context context, PushBean pushBean) {
        if (pushBean == null) return;
        Intent intent;
        // A null or empty url falls back to the splash deep link.
        if (!TextUtils.isEmpty(pushBean.url)) {
            Uri uri = Uri.parse(pushBean.url);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("client://renmelio/splash"));
        }
        // setPackage limits resolution to this app, so a pushed url can open only this app's own
        // screens.
        intent.setPackage(MainApplication.getAppContext().getPackageName());
        // Notification channels exist only on API 26 and later. Creating a channel whose id
        // already exists does not change its importance.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_NAME, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

        }

        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Post-increment: the first notification gets id 1, the next gets 2, and so on.
        int notificationId = notifyId++;

        // PendingIntents are matched by the intent's action, data and package, not by extras. Two
        // pushes with the same url therefore share one PendingIntent, which FLAG_UPDATE_CURRENT
        // refreshes, while different urls get separate ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id passed to the builder takes effect only on API 26 and later.
        Notification notification = new NotificationCompat.Builder(MainApplication.getAppContext(), CHANNEL_NAME)
                .setContentTitle(pushBean.title)
                .setContentText(pushBean.content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.push_small)
                .setLargeIcon(BitmapFactory.decodeResource(MainApplication.getAppContext().getResources(), R.drawable.push))
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentIntent(pendingIntent)
                .build();
        manager.notify(notificationId, notification);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) MainApplication.getAppContext().
                getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

}
