/*
 * Works out and caches the IDs this app sends about the current user and install: the user ID,
 * device ID, push registration ID, two channel IDs and an auth token. Each getter first checks its
 * static field, then stored data (the default MMKV store or the "config" SharedPreferences), then
 * a platform or library source. Some getters write the value they find back to storage, so later
 * calls and later processes skip the lookup. saveUserId writes both stores and resets the per-user
 * MMKV. The static fields are plain and not synchronized.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.ss.android.common.applog.TeaAgent;

public class UserUtils {

    /**
     * The "config" preferences are opened when the class first loads, through
     * MainApplication.getAppContext(), so the application context has to be set before anything
     * touches UserUtils.
     */
    static SharedPreferences sSharePreferences = MainApplication.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);

    static String sUserId;
    static String sDeviceId;
    static String sRegistrationID;
    static String sChannelId;

    public static String getUserId(Context context) {
        if (!TextUtils.isEmpty(sUserId)) {
            return sUserId;
        }
        // The MMKV value is kept only when it is empty or all digits. For example, "12345" is
        // cached, while "abc" is dropped and the lookup falls through to the preferences copy. The
        // preferences value is returned without being cached, so each such call reads the
        // preferences again.
        String userId = MMKVDefaultManager.getInstance().getDefaultMMKV().getString("user_id", "");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isDigitsOnly(userId)) {
            userId = "";
        } else {
            sUserId = userId;
        }
        if (TextUtils.isEmpty(userId)) {
            userId = sSharePreferences.getString("user_id", "");
        }
        return userId;
    }

    /**
     * 获取当前用户登录的id
     */
    public static String getUserId() {
        return getUserId(MainApplication.getAppContext());
    }

    /**
     * 保存当前用户登录的信息
     */
    public static void saveUserId(Context context, String userId) {
        // The ID is written to MMKV, the static cache and the preferences, so both read paths in
        // getUserId agree. After that, the per-user MMKV is reset and the ID is passed to TeaAgent
        // as the analytics user ID.
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putString("user_id", userId).apply();
        sUserId = userId;
        sSharePreferences.edit().putString("user_id", userId).apply();
        MMKVUserManager.reSetMMKV();
        TeaAgent.setUserUniqueID(userId);
    }

    public static void saveUserId(String userId) {
        saveUserId(MainApplication.getAppContext(), userId);
    }

    /**
     * 获取当前用户登录后设备的标识
     */
    public static String getDeviceId() {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        // A stored ID from an earlier call is used before any fresh lookup, so the device ID does
        // not change once it has been saved.
        String deviceId = sSharePreferences.getString("register_device_id", "");
        if (!TextUtils.isEmpty(deviceId)) {
            sDeviceId = deviceId;
            return deviceId;
        }
        TelephonyManager telephonyManager = (TelephonyManager) MainApplication.getAppContext().getSystemService
                (Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, the method returns the pseudo hash at once and neither caches
        // nor saves it, so each such call computes it again.
        if (ActivityCompat.checkSelfPermission(MainApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) !=
                PackageManager
                        .PERMISSION_GRANTED) {
            return getPseudo();
        }
        deviceId = telephonyManager.getDeviceId();

        // The ANDROID_ID and Wi-Fi MAC fallbacks below run only if the telephony ID and getPseudo
        // both give an empty string.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getPseudo();
        } else {
            sDeviceId = deviceId;
        }

        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = getPseudo();
            } catch (Exception e) {
                deviceId = "";
            }

        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.System.getString(MainApplication.getAppContext().getContentResolver(), Settings
                    .Secure
                    .ANDROID_ID);
        }

        if (TextUtils.isEmpty(deviceId)) {
            WifiManager wifi = (WifiManager) MainApplication.getAppContext().getSystemService
                    (Context.WIFI_SERVICE);
            android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
            deviceId = info.getMacAddress();
        }

        // The ID is saved under the same key read above, so the next call, even after a restart,
        // returns it.
        StorageUtils.setPreference(MainApplication.getAppContext(), "config", "register_device_id",
                deviceId);
        return deviceId;

    }

    public static String getJpushRegistrationId() {
        if (!TextUtils.isEmpty(sRegistrationID)) {
            return sRegistrationID;
        }
        // The empty result is also stored in the field, but the isEmpty check above ignores it, so
        // a later call asks JPush again.
        sRegistrationID = JPushInterface.getRegistrationID(MainApplication.getAppContext());
        if (TextUtils.isEmpty(sRegistrationID)) {
            //如果获取不到 默认从本地读
            sRegistrationID = StorageUtils.getPreference(MainApplication.getAppContext(), "config", "jpush_reg_id",
                    "");
        }
        return sRegistrationID;
    }

    public static boolean isLogin() {
        return MMKVUserManager.getInstance().isUserLogin();
    }


    /**
     * 获取当前安装包的渠道id
     */
    public static String getChannelId() {
        if (!TextUtils.isEmpty(sChannelId)) {
            return sChannelId;
        }
        String channelId = sSharePreferences.getString("channel_id", "");
        if (!TextUtils.isEmpty(channelId)) {
            sChannelId = channelId;
            return channelId;
        }
        // Only the part after the last underscore is kept. For example, "store_1024" gives "1024".
        // A channel with no underscore is ignored and the default string resource is used instead.
        final ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(MainApplication.getAppContext());
        if (null != channelInfo && !TextUtils.isEmpty(channelInfo.getChannel())) {
            int index = channelInfo.getChannel().lastIndexOf("_");
            if (index > -1) {
                channelId = channelInfo.getChannel().substring(index + 1);
                sChannelId = channelId;
                StorageUtils.setPreference(MainApplication.getAppContext(), "config", "channel_id",
                        sChannelId, true);
            }
        }
        if (TextUtils.isEmpty(channelId)) {
            // The default is cached in memory but not saved, so a new process tries the APK
            // channel again.
            channelId = MainApplication.getAppContext().getResources().getString(R.string.default_channel_id);
        }
        sChannelId = channelId;
        return channelId;
    }


    /**
     * 获取渠道ID(包含AD来源)
     */
    public static String getOriginChannelId() {
        // Unlike getChannelId, this stores the whole channel string without cutting it at an
        // underscore and has no static cache. The default fallback is never saved.
        String channelId = sSharePreferences.getString("origin_channel_id", "");
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        final ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(MainApplication.getAppContext());
        if (null != channelInfo && !TextUtils.isEmpty(channelInfo.getChannel())) {
            //把没有处理过的channel存起来
            sSharePreferences.edit().putString("origin_channel_id", channelInfo.getChannel()).apply();
            channelId = channelInfo.getChannel();
        } else {
            channelId = MainApplication.getAppContext().getResources().getString(R.string.default_channel_id);
        }
        return channelId;
    }

    private static String getPseudo() {
        String deviceId = Settings.System.getString(MainApplication.getAppContext().getContentResolver(), Settings.Secure
                .ANDROID_ID);

        // Each Build field adds its length modulo 10. For example, a BOARD of "msm8996" (7
        // characters) adds "7". The result is then joined with ANDROID_ID and Build.SERIAL and
        // hashed with MD5.
        String m_szDevIDShort = "35:" + (Build.BOARD.length() % 10) + ":" + (Build.BRAND.length() % 10) + ":" +
                (Build.CPU_ABI.length() % 10) + ":" + (Build.DEVICE.length() % 10) + ":" +
                (Build.DISPLAY.length() % 10) + ":" + (Build.HOST.length() % 10) + ":" +
                (Build.ID.length() % 10) + ":" + (Build.MANUFACTURER.length() % 10) + ":" +
                (Build.MODEL.length() % 10) + ":" + (Build.PRODUCT.length() % 10) + ":" +
                (Build.TAGS.length() % 10) + ":" + (Build.TYPE.length() % 10) + ":" +
                (Build.USER.length() % 10);
        // 使用的是安卓设备id加序列号
        return MD5Util.md5(m_szDevIDShort + ":" + deviceId + Build.SERIAL);
    }


    public static String getDDAuToken() {
        return sSharePreferences.getString("dd_au_token", "");
    }

    public static void setDDAuToken(String token) {
        // commit() writes synchronously, unlike the apply() calls elsewhere, so the token is on
        // disk when the method returns.
        sSharePreferences.edit().putString("dd_au_token", token).commit();
    }


}
