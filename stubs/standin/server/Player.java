// Part of the game-server stand-in: what the server keeps of one player.
package standin.server;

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

    Player(String userId) {
        this.userId = userId;
    }
}
