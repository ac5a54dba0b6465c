/*
 * Gson-mapped wrapper holding the list of withdraw history rows under history_list.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WithdrawHistoryResult implements Serializable {
    @SerializedName(value = "history_list")
    public List<WithdrawHistoryCell> mCells;
}
