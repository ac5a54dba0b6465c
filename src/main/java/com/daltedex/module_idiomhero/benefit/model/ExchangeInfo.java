/*
 * Serializable result of an exchange: a success flag and a message.
 */
package com.daltedex.module_idiomhero.benefit.model;

import java.io.Serializable;

public class ExchangeInfo implements Serializable {
    public boolean is_ok;
    public String msg;
}
