/*
 * Maps each AppAction ordinal to a case number: INSTALL to 1, ACTIVATE to 2 and OPEN to 3. Any
 * other action keeps 0, which matches no case, so a switch on it falls to default. The array is
 * sized from values(), so every ordinal has a slot.
 */
package com.eldedor.android.mediation.impl.zgplatform;

// Ordinal lookup table used when switching over AppStateTracker.AppAction.
public final class AppActionSwitchMap {
    public static final int[] $SwitchMap$com$eldedor$android$mediation$impl$zg$AppStateTracker$AppAction = new int[AppStateTracker.AppAction.values().length];

    static {
        $SwitchMap$com$eldedor$android$mediation$impl$zg$AppStateTracker$AppAction[AppStateTracker.AppAction.INSTALL.ordinal()] = 1;
        $SwitchMap$com$eldedor$android$mediation$impl$zg$AppStateTracker$AppAction[AppStateTracker.AppAction.ACTIVATE.ordinal()] = 2;
        $SwitchMap$com$eldedor$android$mediation$impl$zg$AppStateTracker$AppAction[AppStateTracker.AppAction.OPEN.ordinal()] = 3;
    }
}
