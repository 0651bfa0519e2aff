package com.bytedance.bdtracker;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part of the start under Robolectric (robolectric.properties: application=...).
 * ARouter finds its generated route classes by scanning the APK's dex files, which the host lacks;
 * this fills ARouter's own route cache from the class path, as the device's scan would, and resets
 * ARouter's statics that outlive each test's Application. Then the real TrackerApplication starts.
 * Tinker's statics (its instance, the install flags and crash handlers) start again before Tinker
 * runs the app's TinkerApp, as in a new process.
 */
@SuppressWarnings("deprecation") // PackageInfo.versionCode: ARouter reads that one
public class HostApplication extends TrackerApplication {
    private static final Thread.UncaughtExceptionHandler HOST_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    protected void attachBaseContext(Context base) {
        Thread.setDefaultUncaughtExceptionHandler(HOST_HANDLER);
        try {
            String tinker = "com.renmelio.common.fastread.doudou.common.hotfix.tinker.TinkerManager";
            field("com.tencent.tinker.lib.tinker.Tinker", "sInstance").set(null, null);
            field("com.tencent.tinker.lib.tinker.Tinker", "sInstalled").setBoolean(null, false);
            field("com.tencent.tinker.lib.util.UpgradePatchRetry", "sInstance").set(null, null);
            field(tinker, "uncaughtExceptionHandler").set(null, null);
            field(tinker, "isInstalled").setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        MainApplication.setApplication(this);
        resetAppStatics(this);
        resetARouter();
        seedARouterCache(this);
        super.onCreate();
    }

    /**
     * The app keeps the user, its stores, caches and event bus in statics, which outlive each test's
     * Application in the shared sandbox: they start again from this Application, as in a new process.
     */
    static void resetAppStatics(Context context) {
        try {
            String common = "com.renmelio.common.fastread.doudou.common.";
            Object sso = field("com.renmelio.personal.fastread.doudou.module.login.utils.SSOManager", "sManager").get(null);
            if (sso != null) {
                sso.getClass().getMethod("cancel").invoke(sso);
            }
            for (String name : new String[] {"com.renmelio.personal.fastread.doudou.module.login.utils.SSOManager#sManager",
                    common + "business.utils.UserUtils#sUserId", common + "business.utils.UserUtils#sDeviceId",
                    common + "business.utils.UserUtils#sRegistrationID", common + "business.utils.UserUtils#sChannelId",
                    common + "business.manager.MMKVUserManager#sManager", common + "business.manager.MMKVDefaultManager#sManager",
                    common + "security.SecretManager#sInstance",
                    "com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager#sManager",
                    "com.renmelio.personal.fastread.doudou.module.personal.oss.OSSClientImpl#mOss",
                    common + "business.ad.retrofit.ADConfigs#sConfigs", common + "util.DiskLruCacheUtils#sCache",
                    "org.greenrobot.eventbus.EventBus#defaultInstance"}) {
                field(name.split("#")[0], name.split("#")[1]).set(null, null);
            }
            field(common + "business.utils.UserUtils", "sSharePreferences")
                    .set(null, context.getSharedPreferences("config", Context.MODE_PRIVATE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String cls, String name) throws ReflectiveOperationException {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static void seedARouterCache(Context context) {
        try {
            String pkg = "com/alibaba/android/arouter/routes";
            Set<String> names = new HashSet<>();
            for (URL url : Collections.list(context.getClassLoader().getResources(pkg))) {
                if (!"file".equals(url.getProtocol())) continue;
                String[] files = new File(url.toURI()).list();
                for (String f : files == null ? new String[0] : files) {
                    if (f.endsWith(".class") && !f.contains("$$Group$$")) {
                        names.add(pkg.replace('/', '.') + "." + f.substring(0, f.length() - 6));
                    }
                }
            }
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", names)
                    .putString("LAST_VERSION_NAME", pi.versionName)
                    .putInt("LAST_VERSION_CODE", pi.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void resetARouter() {
        try {
            for (String cls : new String[] {"com.alibaba.android.arouter.launcher.ARouter",
                                            "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field f = Class.forName(cls).getDeclaredField("hasInit");
                f.setAccessible(true);
                f.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LogisticsCenter.suspend();
    }
}
