/*
 * Unrelated static helpers: url building, app version and device data, phone masking, showing and
 * hiding the keyboard, cancelling Rx subscriptions and Retrofit calls in bulk, routing to the home
 * page, and reflection on framework internals. None of them keep state. The reflection helpers
 * swallow every Throwable, so where a looked-up class, field or method is absent they do nothing.
 * The model check installs a wrapping default uncaught-exception handler only on the matching
 * device.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import io.reactivex.disposables.Disposable;
import retrofit2.Call;

/**
 * Small helpers shared by every module.
 */
public class Utils {

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Appends the parameters to the url as a query: "a?x=1" plus {y=2} gives "a?x=1&y=2".
     */
    public static String linkUrl(String url, Map<String, ?> params) {
        // Null or empty params return the url unchanged, and a null url returns null.
        if (url == null || params == null || params.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        // An existing query is kept: the first new pair gets '&' when the url already has '?'.
        // Keys are appended as given; only values go through encode, and a null value gives
        // "key=".
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            sb.append(sep).append(entry.getKey()).append('=').append(value == null ? "" : encode(String.valueOf(value)));
            sep = '&';
        }
        return sb.toString();
    }

    /**
     * Form-encodes a value, so a space becomes '+' and '&' becomes '%26'.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Reads the version fields of this app's own package; a failed lookup gives an empty name or a
     * code of 0.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Flags of 0 request no extra package data. A NameNotFoundException becomes null, which the
     * callers map to their defaults.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMachine() {
        return Build.MODEL;
    }

    /**
     * Hides the middle of a phone number: 13812345678 becomes 138****5678.
     */
    public static String securityShowPhone(String phone) {
        // Strings shorter than 7 characters come back as they are. At exactly 7 the kept parts
        // cover every digit: 1234567 becomes 123****4567.
        if (phone == null || phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view supplies the window token, since hiding needs only
        // a token of the window.
        hideSoftKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The focus and the show request run on the view's queue after delayMs, for example once the
     * page has been laid out, rather than right away.
     */
    public static void showSoftKeyboard(View view, int delayMs) {
        view.postDelayed(() -> {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }, delayMs);
    }

    /**
     * Disposes each live subscription, skipping null entries, and then empties the list so the
     * caller can reuse it.
     */
    public static void dispose(List<Disposable> disposables) {
        if (disposables == null) return;
        for (Disposable d : disposables) {
            if (d != null && !d.isDisposed()) d.dispose();
        }
        disposables.clear();
    }

    /**
     * Cancels each call that is not already cancelled, skipping null entries, then clears the
     * list.
     */
    public static void cancelCall(List<Call> calls) {
        if (calls == null) return;
        for (Call call : calls) {
            if (call != null && !call.isCanceled()) call.cancel();
        }
        calls.clear();
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * A page opened from a push or a link may have no home page below it: then home is opened.
     */
    public static void jumpToHomeIfNeed() {
        // Routes to /home/page only when no open page carries the home_page tag.
        if (!ActivityMgr.getInstance().existPageByTag("home_page")) {
            ARouterUtils.toActivity("/home/page");
        }
    }

    /**
     * Goes to the book city tab of the home page, where reading earns coins.
     */
    public static void jumpGoRead(Activity activity) {
        // Opens /home/page with tab_index passed as the string "0".
        ARouterUtils.toActivity("/home/page", "tab_index", "0");
    }

    /**
     * Tests whether the package is installed by looking it up; a NameNotFoundException means it is
     * absent.
     */
    public static boolean checkAliPayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The input method manager keeps the last focused view, and with it the closed activity.
     */
    public static void fixInputMethodManagerLeak(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Each of the three fields is cleared only when it holds a view of this same context, so
        // views of other windows stay. A field missing on this platform level throws and is
        // skipped on its own, without stopping the loop.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Some Huawei ROMs keep every window in a static map of HwChangeButtonWindowCtrl.
     */
    public static void fixHwChangeWindowCtrlLeak() {
        try {
            // Where this class does not exist, Class.forName throws and the method returns without
            // effect.
            Class<?> ctrl = Class.forName("android.view.HwChangeButtonWindowCtrl");
            Field field = ctrl.getDeclaredField("mInstanceMap");
            field.setAccessible(true);
            Object map = field.get(null);
            if (map instanceof Map) ((Map<?, ?>) map).clear();
        } catch (Throwable ignored) {
        }
    }

    /**
     * The finalizer watchdog kills the app when a finalize() runs long; it is stopped.
     */
    public static void finalizeTimedOut() {
        try {
            // Finds the watchdog singleton and calls stop() declared on its superclass. If any
            // member is missing, the watchdog keeps running.
            Class<?> daemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instance = daemon.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Object watchdog = instance.get(null);
            Method stop = daemon.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(watchdog);
        } catch (Throwable ignored) {
        }
    }

    /**
     * A finalize() time-out reported by the watchdog thread is dropped instead of ending the app.
     */
    public static void fixTimeoutException() {
        // The earlier default handler is captured, so every other uncaught exception still reaches
        // it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            // Only a TimeoutException on the thread named FinalizerWatchdogDaemon is swallowed.
            if ("FinalizerWatchdogDaemon".equals(thread.getName()) && ex instanceof TimeoutException) {
                return;
            }
            if (previous != null) previous.uncaughtException(thread, ex);
        });
    }

    /**
     * vivo's V3Max ROM ends the app on a finalize() time-out; there the time-out is dropped.
     */
    public static void initVivoV3MaxCrashHander() {
        // The model name is lower-cased before the contains test, so the match ignores case.
        if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.toLowerCase().contains("vivo v3max")) {
            fixTimeoutException();
        }
    }
}
