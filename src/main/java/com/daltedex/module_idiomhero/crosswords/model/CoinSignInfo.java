/*
 * Holds sign-in state read through Gson. The serialized names signed_days, has_signin and show
 * fill signin, hasSignToday and isShow, and toString prints all three.
 */
package com.daltedex.module_idiomhero.crosswords.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinSignInfo implements Serializable {
    @SerializedName("signed_days")
    public int signin;
    @SerializedName("has_signin")
    public boolean hasSignToday;
    @SerializedName("show")
    public boolean isShow;

    @Override
    public String toString() {
        return "CoinSignInfo{" +
                "signin=" + signin +
                ", hasSignToday=" + hasSignToday +
                ", isShow=" + isShow +
                '}';
    }
}
