/*
 * Generic wrapper whose Gson @SerializedName annotations map snake_case keys such as result_code
 * and err_msg onto camelCase fields, with the payload typed by T in result.
 */
package com.daltedex.module_idiomhero.envelope.model;

import com.google.gson.annotations.SerializedName;

public class IncentiveInterfaceResponse<T> {

    @SerializedName("result")
    public T result;

    @SerializedName("is_ios")
    public boolean isIos;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("err_msg")
    public String errMsg;

    @SerializedName("req_id")
    public int reqId;

    @SerializedName("result_code")
    public int resultCode;

    /**
     * Labels itself BaseResponse in the output and prints result through T's own toString, or as
     * null.
     */
    @Override public String toString() {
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
