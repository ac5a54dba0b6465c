/*
 * Gson model of one won prize, a title and a count. Three formatters build reward text from that
 * pair.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

public class BenefitRewardPrize {

    @SerializedName("title")
    public String title;

    @SerializedName("count")
    public int count;

    
    /**
     * Builds the title, the fragment suffix, an asterisk and the count; for count 2 the text ends
     * in "*2". The sign variants wrap the same pair in day-specific wording.
     */
    public String generateRewardContent() {
        return String.format("%s碎片*%s", title, count);
    }

    public String generateSignRewardContent() {
        return String.format("今日获得%s碎片*%s，\n明天签到可继续领取碎片哦～", title, count);
    }

    public String generateLastSignRewardContent() {
        return String.format("今日获得%s碎片*%s", title, count);
    }
}
