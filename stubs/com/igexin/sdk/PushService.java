// Stand-in for the GeTui push SDK's push service (com.igexin.sdk.PushService), the base of the app's push service: keeps no connection.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
