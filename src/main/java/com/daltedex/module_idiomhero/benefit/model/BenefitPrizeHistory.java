/*
 * Serializable holder for prize history entries, each with count, type, creation time, description
 * and prize id, mapped by field name.
 */
package com.daltedex.module_idiomhero.benefit.model;

import java.io.Serializable;
import java.util.List;

public class BenefitPrizeHistory implements Serializable {

    public List<HistoryList> history_list;

    public class HistoryList {

        public int count;

        public String type;

        public String create_time;

        public String desc;

        public int prize_id;


    }

}
