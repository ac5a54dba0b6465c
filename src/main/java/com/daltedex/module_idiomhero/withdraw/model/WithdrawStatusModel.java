/*
 * Gson-mapped withdraw status. It holds account names, total and frozen cash, coins, notification
 * texts, exchange entries, ad-watch counts, exchange rate and remaining seconds. isValid gates on
 * the exchange list size, and getCashAvailable derives the spendable cash.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WithdrawStatusModel implements Serializable {
    @SerializedName(value = "alipay_account_name")
    public String alipayName;
    @SerializedName(value = "weipay_account_name")
    public String weipayName;
    @SerializedName(value = "withdraw_status")
    public int status;
    @SerializedName(value = "cash")
    public int allCash;
    @SerializedName(value = "frozen_cash")
    public int frozenCash;
    @SerializedName(value = "coins")
    public int coins;
    @SerializedName(value = "notification_list")
    public List<String> notificationList;
    @SerializedName(value = "exchange_list")
    public List<ExchangeInfo> exchangeList;
    @SerializedName(value = "total_times")
    public int totalAdTimes;
    @SerializedName(value = "watched_times")
    public int watchedTimes;
    @SerializedName(value = "exchange_rate")
    public int exchangeRate;
    @SerializedName(value = "left_seconds")
    public int leftSeconds;

    /**
     * Per-entry flags for order, watch-times and coin conditions. amount has no annotation, so it
     * matches the JSON key "amount".
     */
    public static class ExchangeInfo implements Serializable {
        @SerializedName(value = "order_status")
        public int orderStatus;
        @SerializedName(value = "times_status")
        public int timesStatus;
        @SerializedName(value = "coins_status")
        public int coinsStatus;
        public int amount;
    }

    /**
     * True only when the exchange list exists and has at least six entries; five entries or a null
     * list are invalid.
     */
    public boolean isValid() {
        return exchangeList != null && exchangeList.size() >= 6;
    }

    /**
     * Total cash minus frozen cash, e.g. 500 total with 120 frozen gives 380; the result can be
     * negative if frozenCash exceeds allCash.
     */
    public int getCashAvailable() {
        return allCash - frozenCash;
    }

}
