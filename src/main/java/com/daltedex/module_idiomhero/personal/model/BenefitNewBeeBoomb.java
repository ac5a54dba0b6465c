/*
 * Gson model for one prize entry in the benefit bubble list, mapping snake_case JSON keys onto
 * public fields that the bubble views read directly.
 */
package com.daltedex.module_idiomhero.personal.model;

import com.google.gson.annotations.SerializedName;

public class BenefitNewBeeBoomb {

    @SerializedName("prize_id")
    public int prizeId;
    @SerializedName("title")
    public String title;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("count")
    public int count;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("price")
    public int price;

    @Override
    public String toString() {
        return "BenefitPrizeInfo{" +
                "prizeId=" + prizeId +
                ", title=" + title +
                ", count=" + count +
                ", price=" + price +
                '}';
    }
}
