/*
 * Plain event object carrying one int type, set at construction.
 */
package com.daltedex.module_idiomhero.withdraw.delegate;

public class WithdrawEvent {

    public int type;

    public WithdrawEvent(int t){
        type = t;
    }
}
