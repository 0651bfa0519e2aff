/*
 * Query parameters for getBxmAd. The constructor fills the device hash, sex, network environment,
 * coordinates and city from the device and user state at the moment of construction. age,
 * education and income keep their defaults, and adPositionId must be set by the caller.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import android.text.TextUtils;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.LocationUtils;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;

public class BXMAdRequestParams {

    /**
     * 必填参数   设备标识
     */
    public String imei;
    /**
     * 必填参数    广告位ID
     */
    public String adPositionId;

    /**
     * 选填参数 纬度,精度，用逗号分隔
     */
    public String position;
    /**
     * 选填参数 城市
     */
    public String city;
    /**
     * 选填参数 年龄
     */
    public int age;
    /**
     * 选填参数 性别
     */
    public int sex;
    /**
     *选填参数 学历
     */
    public int education;
    /**
     * 选填参数 收入
     */
    public String income;
    /**
     * 选填参数 网络环境
     */
    public int netEnv;

    public BXMAdRequestParams() {
        // Sends an MD5 digest of the device id instead of the raw id.
        this.imei = MD5Util.md5(UserUtils.getDeviceId());
        // Becomes 1 only when the stored login sex is exactly "1"; any other value, including
        // null, gives 0.
        this.sex = TextUtils.equals(MMKVUserManager.getInstance().getLoginSex(), "1") ? 1 : 0;
        // The network state may be read twice; state 1 maps to 2, state 4 maps to 1, and any other
        // state maps to 0.
        if (NetUtils.getNetworkState(MainApplication.getAppContext()) == 1) {
            this.netEnv = 2;
        } else if (NetUtils.getNetworkState(MainApplication.getAppContext()) == 4) {
            this.netEnv = 1;
        } else {
            this.netEnv = 0;
        }
        // Stored as the latitude and longitude string returned by LocationUtils, matching the
        // comma-separated format noted on the field.
        this.position = LocationUtils.getLatLong(MainApplication.getAppContext());
        this.city = LocationUtils.getCity(MainApplication.getAppContext());
    }
}
