// Part of the game-server stand-in: what the server keeps of one player.
package standin.server;

/** One logged-in user's state on the server; each area's endpoints read and change it. */
public class Player {
    static final int DEFAULT_HP = 5;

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
    /** coin sign-in: days signed and the day of the last */
    public int signedDays;
    public String signDay;
    /** coins the surprise red packet of the last cleared level holds; receive_coins surprise_v4 gives them */
    public int surpriseCoins;
    /** levels whose coupon reward was taken */
    public final java.util.Set<Integer> gradeRewards = new java.util.HashSet<>();
    /** real-name: birth (ms) and sex sent by the form; 0 until then */
    public long birth;
    public int sex;

    Player(String userId) {
        this.userId = userId;
    }
}
