package com.renmelio.personal.fastread.doudou.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the bind result page shows: the account's nickname, the bound phone and the reward for
 * binding it (rmb, in hundredths of a yuan).
 */
public class BindPhoneInfo implements Parcelable {
    public String nickname;
    public String phone;
    public int rmb;

    public BindPhoneInfo(String nickname, String phone, int rmb) {
        this.nickname = nickname;
        this.phone = phone;
        this.rmb = rmb;
    }

    protected BindPhoneInfo(Parcel in) {
        nickname = in.readString();
        phone = in.readString();
        rmb = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(phone);
        dest.writeInt(rmb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BindPhoneInfo> CREATOR = new Creator<BindPhoneInfo>() {
        @Override
        public BindPhoneInfo createFromParcel(Parcel in) {
            return new BindPhoneInfo(in);
        }

        @Override
        public BindPhoneInfo[] newArray(int size) {
            return new BindPhoneInfo[size];
        }
    };
}
