/*
 * Holds usage key strings for game duration; the per-day key ends in an underscore.
 */
package com.daltedex.module_idiomhero.crosswords.constant;

public class UsageConst {
    public static final String GAME_DURATION = "game_duration";

    public static final String DAY_GAME_DURATION = "day_duration_";
}
