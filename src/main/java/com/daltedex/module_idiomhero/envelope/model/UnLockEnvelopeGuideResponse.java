/*
 * Holds a joined-people count, a countdown in seconds and a list of redPacketInfo entries, and
 * turns the countdown into display text.
 */
package com.daltedex.module_idiomhero.envelope.model;

import com.daltedex.module_idiomhero.utils.DateUtil;

import java.util.ArrayList;

public class UnLockEnvelopeGuideResponse {

    public static final long HOUR_24 = 24 * 60 * 60; //24小时， 换算直接用 /s

    public int join_people;
    public long activity_count_down;
    public ArrayList<redPacketInfo> user_red_packet_info;

    public String getLeftTime() {
        return parseLeftTime();
    }

    public String parseLeftTime() {
        // Values of 86400 or more become whole days, e.g. 200000 / 86400 = 2 gives "2天"; anything
        // smaller, including zero or negative, is multiplied by 1000 and passed to
        // DateUtil.timeParse.
        if (activity_count_down >= HOUR_24) {
            return (int) (activity_count_down / HOUR_24) + "天";
        } else {
            return DateUtil.timeParse(activity_count_down * 1000, true);
        }
    }


    public static class redPacketInfo {

        public String nick_name;
        public String avatar;
        public float packet_money;
        public int unfreeze_time;
    }
}
