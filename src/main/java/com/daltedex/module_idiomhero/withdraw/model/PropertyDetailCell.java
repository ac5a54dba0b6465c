package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the coin/cash history (get_coin_history): what happened, when, and the signed change.
 */
public class PropertyDetailCell implements Serializable {
    /**
     * These names are the JSON keys of the history response, so renaming a SerializedName value
     * stops that field from parsing.
     */
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "time")
    public String time;
    /**
     * In yuan, positive for a gain, negative for a spend; shown as is, a gain with a leading "+".
     */
    @SerializedName(value = "amount")
    public double amount;
}
