package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * One page of property history; hasNext tells whether more pages follow.
 */
public class PropertyDetailResult implements Serializable {
    @c(a = "has_next")
    public boolean hasNext;
    @c(a = "history_list")
    public List<PropertyDetailCell> historyList;
}
