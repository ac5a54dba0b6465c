/*
 * Gson wrapper for a prize list and a "mission_done" list of integers. The mock factory returns a
 * fixed seven-entry prize list without calling the server and leaves the "mission_done" list
 * unset.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BenefitPrizeListWrapper {

    @SerializedName("prize_list")
    public List<BenefitPrizeInfo> list;

    @SerializedName("mission_done")
    public List<Integer> levelRewardList;

    /**
     * Blocks the calling thread for 200 ms before building, so calling it on the main thread
     * stalls the UI for that long. An interrupt only prints the stack trace, and the build carries
     * on.
     */
    public static BenefitPrizeListWrapper mock() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String imgUrl1 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        String imgUrl3 = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        // Every entry has prizeId 1 and totalCount 10. Counts run 3, 9, 3, 3, 0, 5, 4 and statuses
        // run 0, 0, 1, 2, 0, 0, 1, so the list covers status values 0 to 2 and a zero count.
        List<BenefitPrizeInfo> list = new ArrayList<>();
        BenefitPrizeInfo info;
        info = new BenefitPrizeInfo();
        info.title = "华为P40碎片";
        info.imgUrl = imgUrl3;
        info.status = 0;
        info.prizeId = 1;
        info.count = 3;
        info.totalCount = 10;
        list.add(info);
        info = new BenefitPrizeInfo();
        info.title = "iPhone11碎片";
        info.imgUrl = imgUrl1;
        info.status = 0;
        info.prizeId = 1;
        info.count = 9;
        info.totalCount = 10;
        list.add(info);
        info = new BenefitPrizeInfo();
        info.title = "iPhone11碎片";
        info.imgUrl = imgUrl1;
        info.status = 1;
        info.prizeId = 1;
        info.count = 3;
        info.totalCount = 10;
        list.add(info);
        info = new BenefitPrizeInfo();
        info.title = "华为P40碎片";
        info.imgUrl = imgUrl3;
        info.status = 2;
        info.prizeId = 1;
        info.count = 3;
        info.totalCount = 10;
        list.add(info);
        info = new BenefitPrizeInfo();
        info.title = "华为P40碎片";
        info.imgUrl = imgUrl3;
        info.status = 0;
        info.prizeId = 1;
        info.count = 0;
        info.totalCount = 10;
        list.add(info);
        info = new BenefitPrizeInfo();
        info.title = "华为P40碎片";
        info.imgUrl = imgUrl3;
        info.status = 0;
        info.prizeId = 1;
        info.count = 5;
        info.totalCount = 10;
        list.add(info);
        info = new BenefitPrizeInfo();
        info.title = "华为P40碎片";
        info.imgUrl = imgUrl3;
        info.status = 1;
        info.prizeId = 1;
        info.count = 4;
        info.totalCount = 10;
        list.add(info);
        // levelRewardList stays null here, so callers of the mock get no mission data.
        BenefitPrizeListWrapper wrapper = new BenefitPrizeListWrapper();
        wrapper.list = list;
        return wrapper;
    }

}
