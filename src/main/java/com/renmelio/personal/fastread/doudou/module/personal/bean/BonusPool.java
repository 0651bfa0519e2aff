/*
 * Holds one bonus pool record: ids, prize name, times and amounts kept as strings, a nested
 * AccountInfo, and a client-side wait_seconds. It is Parcelable so it can be passed in Intents or
 * Bundles. writeToParcel flattens the fields and CREATOR rebuilds them through the Parcel
 * constructor, so both must use the same field order.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmelio.common.fastread.doudou.common.bean.AccountInfo;

/**
 * 红包池
 */
public class BonusPool implements Parcelable {

  /**
   * Sentinel that wait_seconds starts with; a pool built by the no-arg constructor keeps it until
   * the field is set.
   */
  public static final long NO_CONFIG = -1;

  /**
   * bonus_id : 1
   * app_id : <app_id>
   * number : 5
   * number_name : 三等奖
   * start_time : 1533705600
   * end_time : 1533705800
   * total_amount : 28.88
   * residue_amount : 18.88
   */

  public String         bonus_id;
  public String         app_id;
  public String         number;
  public String         number_name;
  public String         start_time;
  public String         end_time;
  public String         total_amount;
  public String         residue_amount;
  public AccountInfo    account_info;
  //红包等待时间, 仅前端使用，-1代表没有红包池
  public long           wait_seconds = NO_CONFIG;

  public BonusPool() {
  }

  /**
   * Reads in the exact order writeToParcel writes: eight strings, then the long, then the
   * AccountInfo. A mismatch would shift every later value.
   */
  protected BonusPool(Parcel in) {
    bonus_id = in.readString();
    app_id = in.readString();
    number = in.readString();
    number_name = in.readString();
    start_time = in.readString();
    end_time = in.readString();
    total_amount = in.readString();
    residue_amount = in.readString();
    wait_seconds = in.readLong();
    // Passing AccountInfo's class loader lets the nested Parcelable class be resolved when it is
    // read back.
    account_info = in.readParcelable(AccountInfo.class.getClassLoader());
  }

  public static final Creator<BonusPool> CREATOR = new Creator<BonusPool>() {
    @Override
    public BonusPool createFromParcel(Parcel in) {
      return new BonusPool(in);
    }

    @Override
    public BonusPool[] newArray(int size) {
      return new BonusPool[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(bonus_id);
    dest.writeString(app_id);
    dest.writeString(number);
    dest.writeString(number_name);
    dest.writeString(start_time);
    dest.writeString(end_time);
    dest.writeString(total_amount);
    dest.writeString(residue_amount);
    // The long goes before account_info here, and the constructor reads it in the same place.
    dest.writeLong(wait_seconds);
    dest.writeParcelable(account_info, flags);
  }
}
