package com.daltedex.module_idiomhero.manager;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Local stock of game props, kept in prefs per prop type. Type 1 is the hint prop of the
 * crossword game.
 */
public class GamePropsCountHelper {

    /**
     * The key is this prefix plus the prop type; type 1 reads game_prop_storage_1.
     */
    private static final String KEY_PROP_STORAGE_PREFIX = "game_prop_storage_";

    private static volatile GamePropsCountHelper INSTANCE = null;

    private GamePropsCountHelper() {
    }

    public static GamePropsCountHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (GamePropsCountHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GamePropsCountHelper();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized int getPropStorage(int propType) {
        return PrefUtil.getKeyInt(KEY_PROP_STORAGE_PREFIX + propType, 0);
    }

    /**
     * Stock is not checked here: with 0 left this stores -1. Synchronized so the read and write
     * are not interleaved with other calls on this helper.
     */
    public synchronized void useOneProp(int propType) {
        PrefUtil.setKey(KEY_PROP_STORAGE_PREFIX + propType, getPropStorage(propType) - 1);
    }

    /**
     * Adds one prop of the type to stock as a reward; awardFrom tells where the reward came from
     * (101: reward video in the game).
     */
    public synchronized void sendAwardProp(int propType, int awardFrom) {
        PrefUtil.setKey(KEY_PROP_STORAGE_PREFIX + propType, getPropStorage(propType) + 1);
    }
}
