/*
 * Sets a notification's message count by reflection: it reads the notification's declared field
 * extraNotification and calls setMessageCount(int) on that object.
 */
package com.renmelio.common.fastread.doudou.common.badge;

import android.app.Notification;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BadgeNumberManagerXiaoMi {
    public static void setBadgeNumber(Notification notification, int number) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, number);

        } catch (Exception e) {
            // Any reflection failure is printed and swallowed, so callers get no signal that the
            // count was not set.
            e.printStackTrace();
        }
    }
}
