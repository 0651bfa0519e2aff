/*
 * Carries the server timestamp and the make-up sign-in flag as a Parcelable, written as a long
 * followed by an int.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInfo implements Parcelable {

    public long current_time_stamp;

    /**
     * 当前用户是否使用补签
     */
    public int is_already_buqian;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.current_time_stamp);
        dest.writeInt(this.is_already_buqian);
    }

    public SignInfo() {
    }

    /**
     * Must read the long before the int, mirroring writeToParcel; reversing them would misread
     * both values.
     */
    protected SignInfo(Parcel in) {
        this.current_time_stamp = in.readLong();
        this.is_already_buqian = in.readInt();
    }

    public static final Creator<SignInfo> CREATOR = new Creator<SignInfo>() {
        @Override
        public SignInfo createFromParcel(Parcel source) {
            return new SignInfo(source);
        }

        @Override
        public SignInfo[] newArray(int size) {
            return new SignInfo[size];
        }
    };
}
