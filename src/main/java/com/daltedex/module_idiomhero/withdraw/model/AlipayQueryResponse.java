/*
 * Gson-mapped server reply carrying the account name and an integer account status;
 * generate(AlipayQueryResponse) copies only the name.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

public class AlipayQueryResponse {
    @SerializedName(value = "account_name")
    public String alipayName;
    @SerializedName(value = "account_status")
    public int accountStatus;
}
