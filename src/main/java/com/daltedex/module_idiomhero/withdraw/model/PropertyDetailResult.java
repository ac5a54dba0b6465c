/*
 * Gson-mapped page of property history: the history_list entries plus the has_next flag stored in
 * hasNext.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PropertyDetailResult implements Serializable {
    @SerializedName(value = "has_next")
    public boolean hasNext;
    @SerializedName(value = "history_list")
    public List<PropertyDetailCell> historyList;
}
