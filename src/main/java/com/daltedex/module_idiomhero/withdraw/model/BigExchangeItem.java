/*
 * Gson-mapped entry of big_exchange_list, holding only an integer amount.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BigExchangeItem implements Serializable {

    @SerializedName(value = "amount")
    public int amount;
}
