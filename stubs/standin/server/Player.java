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
}
