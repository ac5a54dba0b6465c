/*
 * Wrapper for the sleep history list that getSleepRecords delivers; the list stays null if the
 * reply lacks sleep_history_list.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

import java.util.List;

public class SleepRecordsBean {
    private List<SleepRecordBean> sleep_history_list;

    public List<SleepRecordBean> getSleep_history_list() {
        return sleep_history_list;
    }

    public void setSleep_history_list(List<SleepRecordBean> sleep_history_list) {
        this.sleep_history_list = sleep_history_list;
    }
}
