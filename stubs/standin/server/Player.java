// Part of the game-server stand-in: what the server keeps of one player.
package standin.server;

import com.google.gson.JsonArray;

import java.util.HashMap;
import java.util.Map;

/** One logged-in user's state on the server; each area's endpoints read and change it. */
public class Player {
    public static final int DEFAULT_HP = 5;

    public final String userId;
    /** the game's coins (total_coins, the ingot count) */
    public int coins;
    /** cash in cents (total_money) */
    public int cashCents;
    public int hp = DEFAULT_HP;
    /** the last level finished */
    public int level;
    /** withdraw coupons held */
    public int coupons;
    /** the day (epoch day) of adCouponsToday, the coupons that reward videos gave that day */
    public long adCouponDay;
    public int adCouponsToday;
    /** personal area: the bound payout accounts, as withdraw_info echoes them */
    public String alipayAccount;
    public String weipayAccount;
    /** personal area: today's counts (coupon videos, icon tasks, bubbles, withdrawals) and their day */
    final Map<String, Integer> todayCounts = new HashMap<>();
    String countsDay;
    /** personal area: withdraw history and cash history rows */
    final JsonArray withdrawHistory = new JsonArray();
    final JsonArray cashHistory = new JsonArray();
    /** personal area: big-exchange days withdrawn in all; its first-level coupon reward given */
    public int bigDaysDone;
    boolean bigRewardGiven;
    /** personal area: the 100-yuan envelope withdrawn */
    public boolean hundredWithdrawn;

    Player(String userId) {
        this.userId = userId;
    }
}
