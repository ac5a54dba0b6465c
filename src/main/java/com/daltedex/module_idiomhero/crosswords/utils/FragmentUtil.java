/*
 * Swaps the fragment shown in a container inside one transaction committed with
 * commitAllowingStateLoss, logging instead of throwing on any failure. Two variants first remove
 * every fragment the manager holds, whatever container it sits in; the third removes only
 * fragments it earlier tagged with the same container id in their arguments, and tags the new
 * fragment the same way.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.daltedex.base.tplog.TLog;

import java.util.List;

public class FragmentUtil {

    /**
     * Argument key holding the container id, written and read here only by
     * replaceFragmentWithRemoveByLayoutId.
     */
    private static final String EXTRA_LAYOUT_ID = "extra_root_layout_id";

    /**
     * replace fragment manager with remove and replace operation
     */
    public static void replaceFragment(@NonNull FragmentManager fragmentManager, @IdRes int layoutId, Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // remove old fragment
            List<Fragment> fragments = fragmentManager.getFragments();
            // Removing all fragments also drops those in other containers; null entries in the
            // list are skipped.
            if (fragments != null) {
                for (Fragment old : fragments) {
                    if (old == null)
                        continue;
                    fragmentTransaction.remove(old);
                }
            }
            // replace new fragment
            fragmentTransaction.replace(layoutId, fragment);
            // Allows committing after the host has saved its state; the change may then be lost if
            // that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Throwable throwable) {
            TLog.printStackTrace(throwable);
        }
    }



    /**
     * Same steps as replaceFragment; neither method sets a custom animation on the transaction.
     */
    public static void replaceFragmentWithNoAnimation(@NonNull FragmentManager fragmentManager, @IdRes int layoutId, Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // remove old fragment
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment old : fragments) {
                    if (old == null)
                        continue;
                    fragmentTransaction.remove(old);
                }
            }
            // replace new fragment
            fragmentTransaction.replace(layoutId, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Throwable throwable) {
            TLog.printStackTrace(throwable);
        }
    }

    /**
     * replace fragment manager with remove by layout, and then replace operation
     */

    public static void replaceFragmentWithRemoveByLayoutId(@NonNull FragmentManager fragmentManager, @IdRes int layoutId, Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // remove old fragment
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment old : fragments) {
                    if (old == null)
                        continue;
                    Bundle bundle = old.getArguments();
                    // Untagged fragments, such as those added by the other two methods, are never
                    // removed here.
                    if (bundle != null && bundle.containsKey(EXTRA_LAYOUT_ID)) {
                        int id = bundle.getInt(EXTRA_LAYOUT_ID);
                        if (id == layoutId)
                            fragmentTransaction.remove(old);
                    }
                }
            }
            // replace new fragment
            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt(EXTRA_LAYOUT_ID, layoutId);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(layoutId, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Throwable throwable) {
            TLog.printStackTrace(throwable);
        }
    }
}
