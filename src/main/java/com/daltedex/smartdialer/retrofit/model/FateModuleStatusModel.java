package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to the module show status query: whether the module (here: ads) is open.
 */
public class FateModuleStatusModel {
    /**
     * When the field is missing from the answer, it stays false.
     */
    @SerializedName("is_open")
    public boolean isOpen;
}
