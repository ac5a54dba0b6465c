/*
 * Maps the user profile JSON from the server with Gson, including coins, coupons, red packages and
 * three counters read from separate keys. mock builds an instance filled with fixed sample values
 * without any network call.
 */
package com.daltedex.module_idiomhero.crosswords.net.bean;

import com.google.gson.annotations.SerializedName;

public class UserData {

    @SerializedName("coins")
    public int coins;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("nick_name")
    public String nickName;

    /**
     * Stored as a float, so a fractional value from the server is kept rather than truncated.
     */
    @SerializedName("coupon_cnt")
    public float couponCnt;

    @SerializedName("red_package")
    public int redPackageNum;

    @SerializedName("icon_task_times")
    public int nagaIconTaskTimes;

    @SerializedName("icon2_task_times")
    public int homeNagaTimes;
    @SerializedName("icon_v2_task_times")
    public int homeNagaTimesV2;

    /**
     * Sets only coins, redPackageNum, nagaIconTaskTimes, nickName and avatarUrl; every other field
     * keeps its Java default.
     */
    public static UserData mock() {
        UserData userData = new UserData();
        userData.coins = 84918;
        userData.redPackageNum = 3888;
        userData.nagaIconTaskTimes = 0;
        userData.nickName = "张三";
        userData.avatarUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1592569062767&di=430f917b7de43c0e11c67765841bd5b3&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        return userData;
    }
}
