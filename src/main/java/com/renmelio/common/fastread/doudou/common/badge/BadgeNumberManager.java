/*
 * Writes a count onto the app's launcher icon. from() wraps the application context.
 * setBadgeNumber looks up the app's launcher activity and sends its package, class and number in
 * the form each maker's launcher reads: a content provider call on Huawei, a broadcast on vivo,
 * and the generic badge broadcast elsewhere.
 */
package com.renmelio.common.fastread.doudou.common.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * Sets the number on the app's launcher icon, in the way the launcher of each brand takes it
 * (Xiaomi's goes through a notification: BadgeNumberManagerXiaoMi).
 */
public class BadgeNumberManager {
    private final Context mContext;

    private BadgeNumberManager(Context context) {
        // The application context is kept, so a manager that outlives an activity doesn't hold
        // that activity.
        mContext = context.getApplicationContext();
    }

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager(context);
    }

    public void setBadgeNumber(int number) {
        // Without a launcher activity no component can be named, so the method returns without
        // sending anything.
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        if (launcher == null) return;
        String pkg = launcher.getPackageName();
        String cls = launcher.getClassName();
        try {
            // MANUFACTURER is compared with the brand constants ignoring case.
            if (Build.MANUFACTURER.equalsIgnoreCase(MobileBrand.HUAWEI)) {
                Bundle extra = new Bundle();
                extra.putString("package", pkg);
                extra.putString("class", cls);
                extra.putInt("badgenumber", number);
                // If the launcher lacks this provider, call throws; the catch below only logs it,
                // and the badge stays unset.
                mContext.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            } else if (Build.MANUFACTURER.equalsIgnoreCase(MobileBrand.VIVO)) {
                Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.putExtra("packageName", pkg);
                intent.putExtra("className", cls);
                intent.putExtra("notificationNum", number);
                mContext.sendBroadcast(intent);
            } else {
                // Samsung, LG and the launchers that follow them
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", number);
                intent.putExtra("badge_count_package_name", pkg);
                intent.putExtra("badge_count_class_name", cls);
                mContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Any failure only prints its trace; the method never reports whether the badge was
            // set.
            e.printStackTrace();
        }
    }
}
