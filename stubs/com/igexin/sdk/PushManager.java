// Stand-in for the GeTui push SDK (com.igexin.sdk.PushManager): records the services it is given, reaches no push server.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    /** The push service classes given to initialize, in order; a test reads it. */
    public static final List<Class<?>> initializedServices = new ArrayList<>();
    /** The intent service classes registered to receive messages, in order; a test reads it. */
    public static final List<Class<? extends GTIntentService>> intentServices = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
        initializedServices.add(pushService);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        intentServices.add(intentService);
    }
}
