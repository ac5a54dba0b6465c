/*
 * Plain holder pairing a coin amount with a money amount, both set in the constructor.
 */
package com.daltedex.module_idiomhero.benefit.model;

public class GetCoinChangeModel {
    public int coin;
    public int money;
    public GetCoinChangeModel(int coin,int money){
        this.coin = coin;
        this.money = money;
    }

}
