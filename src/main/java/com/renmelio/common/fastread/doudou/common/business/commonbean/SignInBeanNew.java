/*
 * Describes one sign-in entry and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order, the
 * string first and then three ints. CREATOR is what Parcel uses to rebuild instances, including
 * the list entries that SignInData reads back.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInBeanNew implements Parcelable {
    /**
     * Sign-in status codes; SUPPLEMENT is -1 while the rest run from 0 to 3, so a test such as
     * status > 0 excludes it.
     */
    public static final int UN_SIGN_IN = 0;
    public static final int SIGN_IN_SUCCESS = 1;
    public static final int SUPPLEMENT_SUCCESS = 2;
    public static final int SUPPLEMENT = -1;
    public static final int TO_SIGN_IN = 3;

    public String sign_date;
    public int week_num;
    public int sign_status;
    public int sign_gold;

    public SignInBeanNew() {
    }

    public String getSign_date() {
        return sign_date;
    }

    public void setSign_date(String sign_date) {
        this.sign_date = sign_date;
    }

    public int getWeek_num() {
        return week_num;
    }

    public void setWeek_num(int week_num) {
        this.week_num = week_num;
    }

    public int getSign_status() {
        return sign_status;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }

    public int getSign_gold() {
        return sign_gold;
    }

    public void setSign_gold(int sign_gold) {
        this.sign_gold = sign_gold;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the parcel format: sign_date, week_num, sign_status, sign_gold. A new
     * field has to be appended at the same position both here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign_date);
        dest.writeInt(this.week_num);
        dest.writeInt(this.sign_status);
        dest.writeInt(this.sign_gold);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; a mismatch would shift every later int
     * into the wrong field.
     */
    protected SignInBeanNew(Parcel in) {
        this.sign_date = in.readString();
        this.week_num = in.readInt();
        this.sign_status = in.readInt();
        this.sign_gold = in.readInt();
    }

    public static final Creator<SignInBeanNew> CREATOR = new Creator<SignInBeanNew>() {
        @Override
        public SignInBeanNew createFromParcel(Parcel source) {
            return new SignInBeanNew(source);
        }

        @Override
        public SignInBeanNew[] newArray(int size) {
            return new SignInBeanNew[size];
        }
    };
}
