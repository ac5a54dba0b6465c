/*
 * Holds three public fields and no behaviour; total_coin_num is an int here, unlike the long in
 * CoinsUserInfo.
 */
package com.daltedex.module_idiomhero.envelope.model;

public class AwardBubbleCoinBean {

    public int coin_num;
    public boolean is_ok;
    public int total_coin_num;
}
