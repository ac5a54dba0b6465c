/*
 * Supplies a fixed reader ad policy: an ad-free map and a frequency map, each keyed by chapter and
 * page, with the policy always enabled.
 */
package com.daltedex.module_idiomhero.commercial.ads.model;

import com.eldedor.android.mediation.api.IFunctionConfigReaderPolicy;

import java.util.HashMap;
import java.util.Map;

public class DefaultFunctionConfigReaderPolicy implements IFunctionConfigReaderPolicy {
    @Override
    public Map<String, Integer> getAdFreeReaderPolicy() {
        // Each call builds a new HashMap, so a caller that changes the returned map does not
        // affect later results.
        Map<String, Integer> policy = new HashMap<>();
        policy.put("ad_free_reader_chapter", 2);
        policy.put("ad_free_reader_page", 1);
        return policy;
    }

    @Override
    public Map<String, Integer> getAdFrequencyReaderPolicy() {
        Map<String, Integer> policy = new HashMap<>();
        policy.put("ad_freq_reader_chapter", 20);
        policy.put("ad_freq_reader_page", 3);
        return policy;
    }

    @Override
    public boolean isAdReaderPolicyEnable() {
        return true;
    }
}
