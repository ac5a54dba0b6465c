package com.daltedex.module_idiomhero.crosswords.model;

import com.google.gson.annotations.SerializedName;

/**
 * Ingot (元宝) balance from the idiom_master/ingot endpoints.
 */
public class UserCoinModel {

    @SerializedName("cnt")
    public long cnt;

    /**
     * Whether a use or add request was carried out.
     */
    @SerializedName("is_ok")
    public boolean is_ok;
}
