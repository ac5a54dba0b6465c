package com.daltedex.module_idiomhero.crosswords.model;

import java.util.List;

/**
 * The local check-in history kept as JSON in pref checkin_info: one entry a day, in order.
 */
public class CheckInInfo {

    private List<DailyCheckInInfo> checkin_info;

    public List<DailyCheckInInfo> getcheckin_info() {
        return checkin_info;
    }

    public void setcheckin_info(List<DailyCheckInInfo> checkin_info) {
        this.checkin_info = checkin_info;
    }

    /**
     * One checked-in day: the server date (yyyyMMdd) and its position in the week, from 0.
     */
    public static class DailyCheckInInfo {

        private String today;

        private int index;

        public DailyCheckInInfo(String today, int index) {
            this.today = today;
            this.index = index;
        }

        public String getToday() {
            return today;
        }
    }
}
