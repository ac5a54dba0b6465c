/*
 * Gson model of one prize entry: id, title, image address, collected count, status and total
 * count.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

public class BenefitPrizeInfo {

    @SerializedName("prize_id")
    public int prizeId;

    @SerializedName("title")
    public String title;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("count")
    public int count;

    @SerializedName("status")
    public int status;

    @SerializedName("total_count")
    public int totalCount;

    /**
     * Leaves out imgUrl and totalCount, so two entries that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "BenefitPrizeInfo{" +
                "prizeId=" + prizeId +
                ", title=" + title +
                ", count=" + count +
                ", status=" + status +
                '}';
    }
}
