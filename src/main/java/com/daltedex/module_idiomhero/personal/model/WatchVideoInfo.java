/*
 * Gson model for a count of watched videos against a total.
 */
package com.daltedex.module_idiomhero.personal.model;

import com.google.gson.annotations.SerializedName;

public class WatchVideoInfo {
    @SerializedName("watched_times")
    public int watchedTimes;
    @SerializedName("total_times")
    public int totalTimes;

}
