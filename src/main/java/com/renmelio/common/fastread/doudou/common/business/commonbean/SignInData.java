/*
 * Bundles a list of sign-in entries with the extra SignInfo state so the whole result can travel
 * in one Parcel.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SignInData implements Parcelable{

    public SignInfo other;
    public List<SignInBeanNew> lists;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the list before the nested SignInfo, and the Parcel constructor reads them back in
     * that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.lists);
        dest.writeParcelable(this.other, flags);
    }

    public SignInData() {
    }

    /**
     * Allocates a new list before reading, so lists is non-null after unparceling. The class
     * loaders let the Parcel resolve the SignInBeanNew elements and the SignInfo object.
     */
    protected SignInData(Parcel in) {
        this.lists = new ArrayList<>();
        in.readList(this.lists, SignInBeanNew.class.getClassLoader());
        this.other = in.readParcelable(SignInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<SignInData> CREATOR = new Parcelable.Creator<SignInData>() {
        @Override
        public SignInData createFromParcel(Parcel source) {
            return new SignInData(source);
        }

        @Override
        public SignInData[] newArray(int size) {
            return new SignInData[size];
        }
    };
}
