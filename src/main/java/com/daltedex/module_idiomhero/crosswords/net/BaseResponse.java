/*
 * Gives every endpoint one envelope: result holds the payload of type T, and the other fields
 * describe the call. isSuccess is true only when resultCode is 2000. OkHttpRequestInterceptor
 * parses this class raw, reading resultCode and, for its 4006 retry, timestamp.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public int timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public T result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    public boolean isSuccess() {
        return resultCode == 2000;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
