package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.a.c;

import java.io.Serializable;

public class WithdrawHistoryCell implements Serializable {

    @c(a = "time")
    public String time;
    @c(a = "amount")
    public long amount;
    @c(a = "status")
    public int status;
    @c(a = "withdraw_type")
    public String type;
}
