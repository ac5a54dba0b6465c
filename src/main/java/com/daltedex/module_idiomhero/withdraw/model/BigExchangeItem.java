package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Amount of one big exchange option, in the server's units.
 */
public class BigExchangeItem implements Serializable {

    @c(a = "amount")
    public int amount;
}
