/*
 * Carries a result made of a list of reward entries, coin and money totals and a reward type, and
 * passes between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order. The nested NextLevelBean uses the same scheme for each list
 * entry through its own CREATOR.
 */
package com.daltedex.module_idiomhero.crosswords.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OvercomeData implements Parcelable {

    public List<NextLevelBean> reward_list;
    public int coins;
    public int total_coins;
    public int total_money;
    public String reward_type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the list size, or -1 for a null list, so createTypedArrayList can
        // rebuild the list, null included.
        dest.writeTypedList(this.reward_list);
        dest.writeInt(this.coins);
        dest.writeInt(this.total_coins);
        dest.writeInt(this.total_money);
        dest.writeString(this.reward_type);
    }

    public OvercomeData() {
    }

    protected OvercomeData(Parcel in) {
        // Reads must follow exactly the write order above; swapping any two int reads would mix up
        // the values without raising an error.
        this.reward_list = in.createTypedArrayList(NextLevelBean.CREATOR);
        this.coins = in.readInt();
        this.total_coins = in.readInt();
        this.total_money = in.readInt();
        this.reward_type = in.readString();
    }

    /**
     * The framework rebuilds instances from a parcel only through a public static field with this
     * name.
     */
    public static final Creator<OvercomeData> CREATOR = new Creator<OvercomeData>() {
        @Override
        public OvercomeData createFromParcel(Parcel source) {
            return new OvercomeData(source);
        }

        @Override
        public OvercomeData[] newArray(int size) {
            return new OvercomeData[size];
        }
    };

    public static class NextLevelBean implements Parcelable {

        public String reward_type;
        public int mission_id;
        public int coins;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constructor below reads fields back in this same order, and the parent's
            // createTypedArrayList depends on this class's CREATOR to rebuild each entry.
            dest.writeString(this.reward_type);
            dest.writeInt(this.mission_id);
            dest.writeInt(this.coins);
        }

        public NextLevelBean() {
        }

        protected NextLevelBean(Parcel in) {
            this.reward_type = in.readString();
            this.mission_id = in.readInt();
            this.coins = in.readInt();
        }

        public static final Creator<NextLevelBean> CREATOR = new Creator<NextLevelBean>() {
            @Override
            public NextLevelBean createFromParcel(Parcel source) {
                return new NextLevelBean(source);
            }

            @Override
            public NextLevelBean[] newArray(int size) {
                return new NextLevelBean[size];
            }
        };
    }
}
