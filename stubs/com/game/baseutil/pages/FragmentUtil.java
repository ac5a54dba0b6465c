// Stand-in for the maker's game base library FragmentUtil: swaps the page shown in a container.
package com.game.baseutil.pages;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daltedex.base.tplog.TLog;

public final class FragmentUtil {
    private FragmentUtil() {
    }

    /** Shows fragment in containerId in place of what it held; state loss is allowed (pages are rebuilt from data). */
    public static void replaceFragment(@NonNull FragmentManager fragmentManager, @IdRes int containerId, Fragment fragment) {
        try {
            fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        } catch (Throwable throwable) {
            TLog.printStackTrace(throwable);
        }
    }
}
