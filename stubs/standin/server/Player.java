// Part of the game-server stand-in: what the server keeps of one player.
package standin.server;

import com.google.gson.JsonArray;

import java.util.HashMap;
import java.util.Map;

/** One logged-in user's state on the server; each area's endpoints read and change it. */
public class Player {
    public static final int DEFAULT_HP = 5;
    /** cash follows the coins at 10000 coins a yuan */
    static final int COINS_A_CENT = 100;

    public final String userId;
    /** the game's coins (total_coins, the ingot count) */
    public int coins;
    /** coins earned in all, and on coinsDay (yyyyMMdd) */
    int allCoins;
    int dailyCoins;
    String coinsDay;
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
    /** the 100-yuan envelope: the yuan unfrozen, and whether it was withdrawn */
    float envelopeCash;
    public boolean hundredWithdrawn;
    /** lucky draw: phone fragments, iPhone chances, the time (s) each was won, and the phones claimed for them */
    public float fragments;
    public int phoneChances;
    public long fragmentsWinTime;
    public long phoneWinTime;
    public int fragmentClaims;
    public int phoneClaims;
    /** lucky draw: draws made on drawDay (yyyyMMdd) */
    public int drawsToday;
    public String drawDay;
    /** coins the surprise red packet of the last cleared level holds; receive_coins surprise_v4 gives them */
    int surpriseCoins;
    /** levels whose coupon reward was taken */
    public final java.util.Set<Integer> gradeRewards = new java.util.HashSet<>();
    /** real-name: birth (ms) and sex sent by the form; 0 until then */
    public long birth;
    public int sex;
    /** start (seconds) of the running HP recovery cycle */
    public long hpRecoverFrom;
    /** whether the newbee red bag was taken */
    public boolean newbeeTaken;
    /** day (yyyyMMdd) of the money tree claims counted in moneyTreeTaken */
    public String moneyTreeDay;
    public int moneyTreeTaken;
    /** coin sign-in: days signed in a row and the day (yyyyMMdd) of the last one */
    public int signedDays;
    public String signedOn;

    Player(String userId) {
        this.userId = userId;
    }

    /** The cash (total_money) the coins are worth, in cents. */
    int cashCents() {
        return coins / COINS_A_CENT;
    }

    /** Coins earned today (daily_coins). */
    int coinsToday() {
        return GameServer.today().equals(coinsDay) ? dailyCoins : 0;
    }

    /** Pays coins the player earned; they count in today's and in all. */
    void earn(int n) {
        dailyCoins = coinsToday() + n;
        coinsDay = GameServer.today();
        coins += n;
        allCoins += n;
    }
}
