/*
 * Gson model of a lottery reward response: the prizes won under "prize_list", and a "reason" text
 * that is shown when the list is empty.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BenefitLotteryResult {

    @SerializedName("prize_list")
    public List<BenefitRewardPrize> list;

    @SerializedName("reason")
    public String reason;


    public boolean hasReward() {
        return list != null && list.size() > 0;
    }
}
