/*
 * Gson-mapped row of withdraw history: time as text, a long amount, an integer status and the
 * withdraw type.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawHistoryCell implements Serializable {

    @SerializedName(value = "time")
    public String time;
    @SerializedName(value = "amount")
    public long amount;
    @SerializedName(value = "status")
    public int status;
    @SerializedName(value = "withdraw_type")
    public String type;
}
