/*
 * One task entry from the server, mapped from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same eight fields in the same order. Only those eight fields survive a round trip
 * through a Parcel.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CoinTask implements Parcelable {

    public static final int MAX_COINS = 1500000; //金币上限为 1500000

    public static final String TASK_ID_DRINK_WATER = "drink";
    public static final String TASK_ID_SLEEP = "sleep";
    public static final String TASK_ID_EATTING = "eat";

    @SerializedName(value = "task_id")
    public String taskId;

    @SerializedName(value = "title")
    public String title;

    /**
     * Filled from the JSON key sub_title, although the field is named nextCoin.
     */
    @SerializedName(value = "sub_title")
    public int nextCoin;

    @SerializedName(value = "today_remain_coin")
    public int todayRemainCoin;

    @SerializedName(value = "status")
    public int status;

    @SerializedName(value = "today_drink_times")
    public int todayDrinkTimes;

    @SerializedName(value = "today_sleep_times")
    public int todaySleepTimes;

    /**
     * This field and the two booleans below are neither written to nor read from the Parcel, so a
     * copy rebuilt from a Parcel has them at 0 and false.
     */
    @SerializedName(value = "cur_fights")
    public int gameCurrFight;

    @SerializedName(value = "is_max")
    public boolean isMaxCoins;

    @SerializedName(value = "has_signed_in")
    public boolean hasSignedIn;

    @SerializedName(value = "left_times")
    public int videoLeftTimes;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means inserting
     * it at the same position in both methods, or every later value shifts.
     */
    protected CoinTask(Parcel in) {
        taskId = in.readString();
        title = in.readString();
        nextCoin = in.readInt();
        todayRemainCoin = in.readInt();
        status = in.readInt();
        todayDrinkTimes = in.readInt();
        todaySleepTimes = in.readInt();
        videoLeftTimes = in.readInt();
    }

    /**
     * Lets Parcel.readParcelable and createTypedArrayList, as used by CoinTaskList, rebuild
     * instances.
     */
    public static final Creator<CoinTask> CREATOR = new Creator<CoinTask>() {
        @Override
        public CoinTask createFromParcel(Parcel in) {
            return new CoinTask(in);
        }

        @Override
        public CoinTask[] newArray(int size) {
            return new CoinTask[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(title);
        dest.writeInt(nextCoin);
        dest.writeInt(todayRemainCoin);
        dest.writeInt(status);
        dest.writeInt(todayDrinkTimes);
        dest.writeInt(todaySleepTimes);
        dest.writeInt(videoLeftTimes);
    }
}
