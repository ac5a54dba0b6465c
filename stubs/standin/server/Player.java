// Part of the game-server stand-in: what the server keeps of one player.
package standin.server;

/** One logged-in user's state on the server; each area's endpoints read and change it. */
public class Player {
    public final String userId;

    Player(String userId) {
        this.userId = userId;
    }
}
