/*
 * Gson-mapped withdraw page state. It carries the linked account names, withdraw status, cash,
 * coins, coupon count, the small and big exchange lists and the task list, with a mock and a
 * readable toString for logging.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WithdrawInfoModel implements Serializable {

    @SerializedName(value = "alipay_account_name")
    public String alipayName;
    @SerializedName(value = "weipay_account_name")
    public String weipayName;
    @SerializedName(value = "withdraw_status")
    public int status;
    @SerializedName(value = "cash")
    public int allCash;
    @SerializedName(value = "coins")
    public int coins;
    /**
     * Stored as a float, unlike the other counts, so a fractional coupon count from the server is
     * kept.
     */
    @SerializedName(value = "coupon_cnt")
    public float couponNum;
    @SerializedName(value = "small_exchange_list")
    public List<ExchangeInfo> smallExchangeList;
    @SerializedName(value = "big_exchange_list")
    public List<BigExchangeItem> bigExchangeList;
    @SerializedName(value = "task_list_info")
    public TaskListInfo taskListInfo;


    /**
     * One small-exchange option. The JSON "status" key lands in riskStatus, and leftSeconds and
     * needCouponNum come from left_seconds and need_coupon_cnt.
     */
    public static class ExchangeInfo implements Serializable {
        @SerializedName(value = "amount")
        public int amount;
        @SerializedName(value = "id")
        public int id;
        @SerializedName(value = "left_seconds")
        public int leftSeconds;
        @SerializedName(value = "status")
        public int riskStatus;
        @SerializedName(value = "need_coupon_cnt")
        public int needCouponNum;

        @Override
        public String toString() {
            return "ExchangeInfo{" +
                    "amount=" + amount +
                    ", id=" + id +
                    ", leftSeconds=" + leftSeconds +
                    ", riskStatus=" + riskStatus +
                    ", needCouponNum=" + needCouponNum +
                    '}';
        }
    }

    /**
     * One sample option: amount 30, id 10001, 15 seconds left, riskStatus 1 and 5 coupons needed.
     */
    public static List<ExchangeInfo> mockSmallList() {
        List<ExchangeInfo> smallList = new ArrayList<>();
        ExchangeInfo exchangeInfo = new ExchangeInfo();
        exchangeInfo.amount = 30;
        exchangeInfo.id = 10001;
        exchangeInfo.leftSeconds = 15;
        exchangeInfo.riskStatus = 1;
        exchangeInfo.needCouponNum = 5;
        smallList.add(exchangeInfo);
        return smallList;
    }

    /**
     * Inlines each small-exchange entry's toString between brackets with no separator; a null list
     * prints "[]". bigExchangeList and the JSON key names are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (smallExchangeList != null) {
            for (ExchangeInfo info : smallExchangeList) {
                sb.append(info);
            }
        }
        sb.append("]");
        return "WithdrawInfoModel{" +
                "alipayName=" + alipayName +
                ", weipayName=" + weipayName +
                ", status=" + status +
                ", cash=" + allCash +
                ", coin=" + coins +
                ", couponNum=" + couponNum +
                ", smallExchangeList=" + sb.toString() +
                ", taskListInfo=" + taskListInfo +
                '}';
    }
}
