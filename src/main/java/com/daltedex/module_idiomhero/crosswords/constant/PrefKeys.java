/*
 * Holds two preference key strings shared across the crosswords module.
 */
package com.daltedex.module_idiomhero.crosswords.constant;

public class PrefKeys {
    public static final String KEY_100_OVERDUE = "key_100_overdue";
    public static final String VISIT_UNCLOCK_100 = "VISIT_UNCLOCK_100";
}
