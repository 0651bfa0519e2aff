// Shared helper of the ad SDK stand-ins in stubs/ (com.bytedance.sdk.openadsdk, com.qq.e, com.ak.torch); no library of its own.
package sdkstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The plain ad that the stand-ins hand out. Rule for slots: an ad slot id is known when it is
 * non-empty and made of digits only ("945123"); any other id (null, "", "unknown", "abc") gets
 * the SDK's error callback. A known slot gets an ad made from the request: a title and a text
 * naming the slot, a solid-colour placeholder image made in code, and a view showing them.
 * Callbacks are posted to the main thread, as the SDKs answer after the load call returns.
 */
public final class AdPlaceholder {
    public static final int ERROR_UNKNOWN_SLOT = 40006;
    /** Blue placeholder with white text; the close control is dark grey. */
    private static final int AD_COLOR = 0xFF2F6FB5;
    private static final int CLOSE_COLOR = 0xFF444444;
    /** How long a placeholder video or splash runs before it ends by itself. */
    public static final long PLAY_MILLIS = 5000;

    private AdPlaceholder() {
    }

    public static boolean isKnownSlot(String slotId) {
        return slotId != null && slotId.matches("\\d+");
    }

    public static String unknownSlotMessage(String slotId) {
        return "unknown ad slot: " + slotId;
    }

    public static String title(String slotId) {
        return "推荐 " + slotId;
    }

    public static String text(String slotId) {
        return "广告位 " + slotId + " 的推广内容";
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static Bitmap bitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(AD_COLOR);
        return bitmap;
    }

    /** A file:// URL of the placeholder image, written once as PNG to the cache folder. */
    public static String imageUrl(Context context) {
        File file = new File(context.getCacheDir(), "sdkstub_ad_image.png");
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap(640, 360).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                return "";
            }
        }
        return Uri.fromFile(file).toString();
    }

    /** The ad's view: the solid colour with its title in white. */
    public static TextView view(Context context, String title) {
        TextView view = new TextView(context);
        view.setBackgroundColor(AD_COLOR);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(200);
        view.setText(title);
        return view;
    }

    /** A small labelled control (skip or close) drawn in a colour apart from the ad's. */
    public static TextView control(Context context, String label, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setBackgroundColor(CLOSE_COLOR);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 12, 24, 12);
        view.setText(label);
        view.setOnClickListener(onClick);
        return view;
    }

    /** Runs shown once, when the view is first attached to a window (at once if it already is). */
    public static void whenShown(final View view, final Runnable shown) {
        if (view.isAttachedToWindow()) {
            post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** What a played placeholder video reports. */
    public interface VideoCallback {
        void onShow();

        void onClick();

        /** completed is false when the user closed it before the end. */
        void onEnd(boolean completed);
    }

    /**
     * Plays a placeholder video: a full-screen dialog with the ad's view. A tap on it is a click,
     * it ends by itself after PLAY_MILLIS, and the back key or "跳过" ends it early.
     */
    public static void playVideo(Activity activity, String title, final VideoCallback callback) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] ended = {false};
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                if (!ended[0]) {
                    ended[0] = true;
                    callback.onEnd(true);
                    dialog.dismiss();
                }
            }
        };
        FrameLayout content = new FrameLayout(activity);
        TextView adView = view(activity, title);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        content.addView(adView);
        content.addView(control(activity, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        }), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        dialog.setContentView(content);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (!ended[0]) {
                    ended[0] = true;
                    callback.onEnd(false);
                }
            }
        });
        dialog.show();
        callback.onShow();
        postDelayed(end, PLAY_MILLIS);
    }
}
