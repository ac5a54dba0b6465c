/*
 * Gson model for the whole benefit bubble response: the prize list, a remaining time, two status
 * values and a mock builder that returns a fixed five-prize sample. BenefitNewBeeBoombView reads
 * list and hands each entry to one bubble.
 */
package com.daltedex.module_idiomhero.personal.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BenefitNewBeeBoombResult {

    @SerializedName("prize_list")
    public List<BenefitNewBeeBoomb> list;
    /**
     * Gson fills this from remaining_time, or from activity_left_time when the JSON uses that key
     * instead.
     */
    @SerializedName(value = "remaining_time", alternate = "activity_left_time")
    public long remainingTime;
    @SerializedName("is_shiwu_done")
    public boolean isRewardRealNone;
    @SerializedName("left_award_times")
    public long leftAwardTimes;

    /**
     * True only for a non-null list with at least one entry. Entries are not checked, so a list
     * holding only nulls still counts as having a reward.
     */
    public boolean hasReward() {
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Blocks the calling thread for 200 ms before building, so it should not run on the UI thread.
     * An interrupt is printed and the build still goes ahead.
     */
    public static BenefitNewBeeBoombResult mock() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        BenefitNewBeeBoombResult result = new BenefitNewBeeBoombResult();
        List<BenefitNewBeeBoomb> list = new ArrayList<>();
        BenefitNewBeeBoomb info = new BenefitNewBeeBoomb();
        info.title = "华为P40碎片";
        info.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        // Every mock entry uses prizeId 1, with counts 3, 9, 3, 3 and 0 out of 10, so the same id
        // appears five times and one entry has a zero count.
        info.prizeId = 1;
        info.count = 3;
        info.totalCount = 10;
        list.add(info);

        info = new BenefitNewBeeBoomb();
        info.title = "iPhone11碎片";
        info.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        info.prizeId = 1;
        info.count = 9;
        info.totalCount = 10;
        list.add(info);

        info = new BenefitNewBeeBoomb();
        info.title = "iPhone11碎片";
        info.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        info.prizeId = 1;
        info.count = 3;
        info.totalCount = 10;
        list.add(info);

        info = new BenefitNewBeeBoomb();
        info.title = "华为P40碎片";
        info.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        info.prizeId = 1;
        info.count = 3;
        info.totalCount = 10;
        list.add(info);

        info = new BenefitNewBeeBoomb();
        info.title = "华为P40碎片";
        info.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        info.prizeId = 1;
        info.count = 0;
        info.totalCount = 10;
        list.add(info);

        result.list = list;
        // Evaluates to 259200 (60 × 60 × 24 × 3).
        result.remainingTime = 60 * 60 * 24 * 3;
        result.isRewardRealNone = false;
        result.leftAwardTimes = 0;
        return result;
    }
}
