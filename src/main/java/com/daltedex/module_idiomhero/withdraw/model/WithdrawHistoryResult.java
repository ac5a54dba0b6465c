package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

public class WithdrawHistoryResult implements Serializable {
    @c(a = "history_list")
    public List<WithdrawHistoryCell> mCells;
}
