package com.daltedex.module_idiomhero.crosswords.coin;

/**
 * Result of an ingot (coin) use or add request.
 */
public enum NetCoinStatus {
    NET_SUCCESS,
    COIN_NOT_ENOUGH,
    NET_ERROR
}
