/*
 * Lazy process-wide singleton holding an in-memory play counter that starts at zero;
 * recordPlayCount adds one each call, and the count is not stored, so it restarts with the
 * process.
 */
package com.daltedex.module_idiomhero.manager;

public class PlayCountAssist {
    private static volatile PlayCountAssist INSTANCE = null;
    private int mPlayCount = 0;

    private PlayCountAssist() {
    }

    public static PlayCountAssist getInstance() {
        if (INSTANCE == null) {
            synchronized (PlayCountAssist.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PlayCountAssist();
                }
            }
        }
        return INSTANCE;
    }

    public void recordPlayCount() {
        mPlayCount++;
    }
}
