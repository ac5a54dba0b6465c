package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * Status used by the ad-watch exchange screen.
 */
public class WithdrawStatusModel implements Serializable {
    @c(a = "alipay_account_name")
    public String alipayName;
    @c(a = "weipay_account_name")
    public String weipayName;
    @c(a = "withdraw_status")
    public int status;
    @c(a = "cash")
    public int allCash;
    @c(a = "frozen_cash")
    public int frozenCash;
    @c(a = "coins")
    public int coins;
    @c(a = "notification_list")
    public List<String> notificationList;
    @c(a = "exchange_list")
    public List<ExchangeInfo> exchangeList;
    @c(a = "total_times")
    public int totalAdTimes;
    @c(a = "watched_times")
    public int watchedTimes;
    @c(a = "exchange_rate")
    public int exchangeRate;
    @c(a = "left_seconds")
    public int leftSeconds;

    public static class ExchangeInfo implements Serializable {
        @c(a = "order_status")
        public int orderStatus;
        @c(a = "times_status")
        public int timesStatus;
        @c(a = "coins_status")
        public int coinsStatus;
        /**
         * Amount has no JSON name annotation and defaults to 0 unless it is set locally.
         */
        public int amount;
    }

    /**
     * Callers expect at least six exchange entries; fewer counts as invalid.
     */
    public boolean isValid() {
        return exchangeList != null && exchangeList.size() >= 6;
    }

    public int getCashAvailable() {
        // Can be negative if frozenCash exceeds allCash.
        return allCash - frozenCash;
    }

}
