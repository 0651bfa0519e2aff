package com.renmelio.common.fastread.doudou.common.business.ad.retrofit;

import android.text.TextUtils;

import com.bytedance.bdtracker.MainApplication;
import com.bytedance.bdtracker.wq;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.LocationUtils;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;

import kotlin.jvm.internal.Intrinsics;

@wq(a = {1, 1, 11}, b = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0013\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u0015\u0010\t\u001a\u0004\u0018\u00010\n\u00a2\u0006\n\n\u0002\u0010\r\u001a\u0004\b\u000b\u0010\fR\u0013\u0010\u000e\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0006R\u0015\u0010\u0010\u001a\u0004\u0018\u00010\n\u00a2\u0006\n\n\u0002\u0010\r\u001a\u0004\b\u0011\u0010\fR\u0013\u0010\u0012\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u0006R\u0013\u0010\u0014\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0015\u0010\u0006R\u0011\u0010\u0016\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u0017\u0010\u0018R\u0013\u0010\u0019\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001a\u0010\u0006R\u0011\u0010\u001b\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u001c\u0010\u0018\u00a8\u0006\u001d", c = {"Lcom/renmelio/common/fastread/doudou/common/business/ad/retrofit/BxmAdRequestParams;",
        "", "()V", "adPositionId", "", "getAdPositionId", "()Ljava/lang/String;", "setAdPositionId",
        "(Ljava/lang/String;)V", "age", "", "getAge", "()Ljava/lang/Integer;", "Ljava/lang/Integer;", "city", "getCity",
        "education", "getEducation", "imei", "getImei", "income", "getIncome", "netEnv", "getNetEnv", "()I", "position",
        "getPosition", "sex", "getSex", "common_base_lib_release"})
public final class BxmAdRequestParams {
    public String adPositionId;
    private Integer age;
    private Integer education;
    private String income;
    private final String imei = MD5Util.md5(UserUtils.getDeviceId());
    private final int sex;

    private final int netEnv;
    private final String position;
    private final String city;

    public final String getAdPositionId() {
        String positionId = this.adPositionId;
        if (positionId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adPositionId");
        }
        return positionId;
    }

    public final void setAdPositionId(String adPositionId) {
        Intrinsics.checkParameterIsNotNull(adPositionId, "<set-?>");
        this.adPositionId = adPositionId;
    }

    public final String getImei() {
        return this.imei;
    }

    public final int getSex() {
        return this.sex;
    }

    public final Integer getAge() {
        return this.age;
    }

    public final int getNetEnv() {
        return this.netEnv;
    }

    public final Integer getEducation() {
        return this.education;
    }

    public final String getIncome() {
        return this.income;
    }

    public final String getPosition() {
        return this.position;
    }

    public final String getCity() {
        return this.city;
    }

    public BxmAdRequestParams() {
        if (TextUtils.equals(MMKVUserManager.getInstance().getLoginSex(), "1")) {
            this.sex = 1;
        } else {
            this.sex = 0;
        }
        int networkState = NetUtils.getNetworkState(MainApplication.getAppContext());
        int i = 2;
        if (networkState != 1) {
            if (networkState != 4) {
                i = 0;
            } else {
                i = 1;
            }
        }
        this.netEnv = i;
        this.position = LocationUtils.getWrapLatLong(MainApplication.getAppContext());
        this.city = LocationUtils.getWrapCity(MainApplication.getAppContext());
    }
}
