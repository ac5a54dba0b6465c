/*
 * Thin pass-through to the singleton EzalterClient: triggerDiv forwards the div ids, and getValue
 * reads a parameter with the caller's default.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.ezalter.EzalterClient;

import java.util.ArrayList;

/**
 * The game's access to the experiment client.
 */
public class EzalterUtil {

    public static void triggerDiv(ArrayList<String> divIds) {
        EzalterClient.getInstance().triggerDiv(divIds);
    }

    public static String getValue(String key, String defaultValue) {
        return EzalterClient.getInstance().getParamValue(key, defaultValue);
    }
}
