// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): records aliases, tags, opened messages and pages in static lists, reaches no push server.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class JPushInterface {
    public static final List<String> aliases = new ArrayList<>();
    public static final List<Set<String>> tags = new ArrayList<>();
    public static final List<String> openedMessageIds = new ArrayList<>();
    /** "resume Name" and "pause Name" for each page, in order. */
    public static final List<String> pages = new ArrayList<>();

    private JPushInterface() {
    }

    /** Recorded and answered with code 0 (success) on the main thread, as the SDK answers later. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        aliases.add(alias);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
        }
    }

    public static void setTags(Context context, Set<String> tagSet, TagAliasCallback callback) {
        final Set<String> copy = Collections.unmodifiableSet(new LinkedHashSet<>(tagSet));
        tags.add(copy);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, null, copy));
        }
    }

    /** A fixed id for this app on this device, made from its package name. */
    public static String getRegistrationID(Context context) {
        return UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", "").substring(0, 19);
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        openedMessageIds.add(msgId);
    }

    public static void onResume(Context context) {
        pages.add("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        pages.add("pause " + context.getClass().getSimpleName());
    }
}
