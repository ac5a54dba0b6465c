/*
 * The server's two task lists, daily_task and pet_daily_task, held together as one Parcelable.
 * Each list is written and read through CoinTask.CREATOR, so the list elements follow CoinTask's
 * parcel rules.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinTaskList implements Parcelable {

    @SerializedName(value = "daily_task")
    public List<CoinTask> dailyTask;

    @SerializedName(value = "pet_daily_task")
    public List<CoinTask> petDailyTask;

    /**
     * The pet list is read first to match writeToParcel; a list that was null when written comes
     * back as null rather than empty.
     */
    protected CoinTaskList(Parcel in) {
        petDailyTask = in.createTypedArrayList(CoinTask.CREATOR);
        dailyTask = in.createTypedArrayList(CoinTask.CREATOR);
    }

    public static final Creator<CoinTaskList> CREATOR = new Creator<CoinTaskList>() {
        @Override
        public CoinTaskList createFromParcel(Parcel in) {
            return new CoinTaskList(in);
        }

        @Override
        public CoinTaskList[] newArray(int size) {
            return new CoinTaskList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(petDailyTask);
        dest.writeTypedList(dailyTask);
    }
}
