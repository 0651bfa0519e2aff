/*
 * Listens for a broadcast whose "action" extra equals the GIUID-generated action, ignoring case.
 * It stores the "giuid" extra through MMKVUserManager and logs it.
 */
package com.renmelio.common.fastread.doudou.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;

@SuppressWarnings("all")
public class GInsightEventReceiver extends BroadcastReceiver {
    public static final String TAG = GInsightEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        // The action is read from an extra named "action", not from Intent.getAction().
        if (action.equalsIgnoreCase("com.getui.gis.action.GIUID_GENERATED")) {
            String giuid = intent.getStringExtra("giuid");

            MMKVUserManager.getInstance().saveGiuid(giuid);
            Log.i(TAG, "giuid = " + giuid);
        }
    }
}
