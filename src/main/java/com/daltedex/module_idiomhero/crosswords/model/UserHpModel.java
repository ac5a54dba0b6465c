package com.daltedex.module_idiomhero.crosswords.model;

import com.google.gson.annotations.SerializedName;

/**
 * HP (体力) state from the hp/query, hp/use and hp/get endpoints. Times are in seconds.
 */
public class UserHpModel {

    @SerializedName("cur_hp")
    public int cur_hp;

    @SerializedName("default_hp")
    public int default_hp;

    /**
     * Server time of the answer.
     */
    @SerializedName("cur_ts")
    public long cur_ts;

    /**
     * Time at which the HP is full again.
     */
    @SerializedName("recover_ts")
    public long recover_ts;

    /**
     * Seconds needed to recover one HP; 0 when the server sends none.
     */
    @SerializedName("hp_recover_time")
    public long hp_recover_time;

    /**
     * Whether the use or get request was carried out.
     */
    @SerializedName("is_ok")
    public boolean is_ok;

    public int getCur_hp() {
        return cur_hp;
    }

    public int getDefault_hp() {
        return default_hp;
    }

    @Override
    public String toString() {
        return "UserHpModel{" +
                "cur_hp=" + cur_hp +
                ", default_hp=" + default_hp +
                ", cur_ts=" + cur_ts +
                ", recover_ts=" + recover_ts +
                ", hp_recover_time=" + hp_recover_time +
                ", is_ok=" + is_ok +
                '}';
    }
}
