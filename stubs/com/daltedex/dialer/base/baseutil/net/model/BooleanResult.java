// Stand-in for the maker's base library BooleanResult: the payload of server calls that only answer yes or no.
package com.daltedex.dialer.base.baseutil.net.model;

import com.google.gson.annotations.SerializedName;

public class BooleanResult {
    @SerializedName("result")
    public boolean result;

    @Override
    public String toString() {
        return "BooleanResult{result=" + result + '}';
    }
}
