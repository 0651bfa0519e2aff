/*
 * Carries a user's balances and chapter unlock count, and implements Parcelable so instances can
 * travel in Intents or Bundles.
 */
package com.renmelio.common.fastread.doudou.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {
    public String account_balance;//账号金额
    public String beans_balance;//账号瓦片
    public String rmb_balance;//人民币余额
    public int unlock;//章节解锁次数

    public AccountInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    /**
     * Fields are written in a fixed order, three strings and then one int; the Parcel constructor
     * must read them back in exactly that order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.account_balance);
        dest.writeString(this.beans_balance);
        dest.writeString(this.rmb_balance);
        dest.writeInt(this.unlock);
    }

    protected AccountInfo(Parcel in) {
        this.account_balance = in.readString();
        this.beans_balance = in.readString();
        this.rmb_balance = in.readString();
        this.unlock = in.readInt();
    }

    /**
     * CREATOR is the factory Android looks up to rebuild instances from a Parcel, and it delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
