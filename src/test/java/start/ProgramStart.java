package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The program's start under Robolectric, its host here (run by src/build/start.sh, not by the
 * tests). It starts the application and its launcher activity from the manifest against the stub
 * server, lets the splash finish as a user would (consent, permissions), follows it to the home
 * screen, opens its other tabs and writes a PNG of each screen reached to target/screens/ (or the
 * folder the system property screens names). It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    private final File screens = new File(System.getProperty("screens", "target/screens"));
    private int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        for (int step = 0; step < 4 && screen != null; step++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), screen.getClass().getSimpleName() + "-dialog");
                // Consent is given; a dialog that offers no consent (the new-user envelope) is closed.
                View agree = dialog.findViewById(app.getResources().getIdentifier("agree", "id", app.getPackageName()));
                View close = dialog.findViewById(app.getResources().getIdentifier("close", "id", app.getPackageName()));
                if (agree == null && close == null) break;
                (agree != null ? agree : close).performClick();
                settle(Duration.ofSeconds(5));
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                settle(Duration.ofSeconds(5));
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null) break;
            screen = open(next);
        }
        for (String tab : new String[] {"rb_shelf", "rb_person_parent"}) {
            View button = screen == null ? null : screen.findViewById(app.getResources().getIdentifier(tab, "id", app.getPackageName()));
            if (button == null) break;
            button.performClick();
            settle(Duration.ofSeconds(3));
            save(screen.getWindow().getDecorView(), screen.getClass().getSimpleName() + "-" + tab);
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(Duration.ofSeconds(3));
        save(activity.getWindow().getDecorView(), cls.getSimpleName());
        return activity;
    }

    /** Lets the main looper and the app's background requests to the stub server run on. */
    private static void settle(Duration time) throws InterruptedException {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void save(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, (++shot) + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
