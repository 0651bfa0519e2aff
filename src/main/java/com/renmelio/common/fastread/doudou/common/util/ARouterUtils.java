/*
 * Builds ARouter postcards from a path and optional extras, then navigates either plainly or for a
 * result from an activity. Each extra passes through put, which chooses the extra kind from the
 * value's runtime type.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens pages by their ARouter path. Extras go as strings, which is how the pages read them;
 * a Parcelable or another Serializable value goes as it is.
 */
public class ARouterUtils {

    public static void toActivity(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void toActivity(String path, String key, Object value) {
        put(ARouter.getInstance().build(path), key, value).navigation();
    }

    public static void toActivity(String path, Map<String, ?> extras) {
        build(path, extras).navigation();
    }

    public static void toActivityForResult(Activity activity, String path, int requestCode) {
        ARouter.getInstance().build(path).navigation(activity, requestCode);
    }

    public static void toActivityForResult(Activity activity, String path, Map<String, ?> extras, int requestCode) {
        build(path, extras).navigation(activity, requestCode);
    }

    /**
     * A null map gives a postcard with no extras, and entries are added in the map's iteration
     * order.
     */
    private static Postcard build(String path, Map<String, ?> extras) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (extras != null) {
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                put(postcard, entry.getKey(), entry.getValue());
            }
        }
        return postcard;
    }

    /**
     * Parcelable is checked first, so a value that is both Parcelable and Serializable goes as
     * Parcelable. Strings, numbers and booleans are kept out of the Serializable branch so they
     * reach the string branch, and an Integer 5 arrives as "5".
     */
    private static Postcard put(Postcard postcard, String key, Object value) {
        if (value instanceof Parcelable) {
            return postcard.withParcelable(key, (Parcelable) value);
        }
        if (value != null && !(value instanceof String) && !(value instanceof Number)
                && !(value instanceof Boolean) && value instanceof Serializable) {
            return postcard.withSerializable(key, (Serializable) value);
        }
        // A null value is put as a null string extra rather than skipped.
        return postcard.withString(key, value == null ? null : String.valueOf(value));
    }
}
