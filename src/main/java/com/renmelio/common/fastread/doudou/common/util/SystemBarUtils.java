package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.view.View;

/**
 * System bars of a full-screen page.
 */
public class SystemBarUtils {
    /**
     * Shows the navigation bar and keeps the layout stable, so content does not jump when the
     * bars come and go.
     */
    public static void showStableNavBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(flags);
    }
}
