package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.a.c;

/**
 * accountStatus defaults to 0 when the field is absent from the JSON.
 */
public class AlipayQueryResponse {
    @c(a = "account_name")
    public String alipayName;
    @c(a = "account_status")
    public int accountStatus;
}
