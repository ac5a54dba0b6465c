package com.daltedex.module_idiomhero.benefit.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State of the 14-day sign-in cycle as the sign-in page shows it: days signed, whether today is
 * among them, the rewards just granted (null unless today's sign-in granted some), and the days
 * whose cell carries the double-reward badge.
 */
public class SignResult {

    /**
     * Days 7 and 14 end a row of the cycle and pay double, the same milestones as the first two
     * levels of NewTimeLimitManager.REWARD_DOUBLE_LEVEL.
     */
    private static final Set<Integer> REWARD_DOUBLE_DAYS =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList(7, 14)));

    public int signin;
    public boolean isTodaySign;
    public List<BenefitRewardPrize> rewardList;
    /**
     * Every instance shares this one unmodifiable set; adding to it throws, so assign a new set to
     * change one result's badges.
     */
    public Set<Integer> rewardDoubleDays = REWARD_DOUBLE_DAYS;

    /**
     * Leaves rewardList null; the caller sets it only when today's sign-in granted rewards.
     */
    public static SignResult generate(int signinCount, boolean isTodaySign) {
        SignResult result = new SignResult();
        result.signin = signinCount;
        result.isTodaySign = isTodaySign;
        return result;
    }
}
