package com.renmelio.personal.fastread.doudou;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static server.Screen.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.home.fastread.doudou.module.activity.activity.AppMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Opens the personal screens as the program does: by their ARouter routes, or the home screen's personal tab. */
public final class PersonalScreens {
    private static final List<ActivityController<?>> SHOWN = new ArrayList<>();

    private PersonalScreens() {
    }

    /** Navigates to the route with string extras (key, value, ...) and shows the screen it starts. */
    public static Activity route(String path, String... extras) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            map.put(extras[i], extras[i + 1]);
        }
        ARouterUtils.toActivity(path, map);
        return next();
    }

    /** Waits for the next activity that the app starts and shows it (created, started and resumed). */
    public static Activity next() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // As the system would, the screens that have finished are destroyed before the next one shows.
        for (ActivityController<?> screen : new ArrayList<>(SHOWN)) {
            if (screen.get().getApplication() != RuntimeEnvironment.getApplication() || screen.get().isFinishing()) {
                SHOWN.remove(screen);
                try {
                    if (screen.get().isFinishing()) {
                        screen.pause().stop().destroy();
                    }
                } catch (IllegalStateException windowGone) {
                    // onDestroy has run; only the host's removal of the window trips on the paused looper.
                }
            }
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        SHOWN.add(screen);
        return screen.get();
    }

    /** The home screen opened on its personal tab (tab 2, the route /personal/home_personal_center_fragment). */
    public static Fragment personalTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppMainActivity.class).putExtra("tab_index", "2");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, intent).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getName().endsWith("PersonCenterFragment")) {
                return f;
            }
        }
        throw new AssertionError("no personal tab");
    }
}
