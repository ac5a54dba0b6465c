package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Finds the activity behind a context and tells whether it can still show UI.
 */
public class ContextUtil {

    /**
     * True when the context is (or wraps) an activity that is neither finishing nor destroyed, so
     * dialogs and fragments may still be shown on it. Any other context gives false.
     */
    public static boolean activityIsAlive(Context context) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17. Below that, an activity that is not finishing
        // counts as alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Unwraps ContextWrapper layers (dialog themes, TintContextWrapper) until an activity is found;
     * null when the chain ends first.
     */
    private static Activity findActivity(Context context) {
        // A context that is not a ContextWrapper, such as null or the application's base context,
        // ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A null view gives null.
     */
    public static Activity getActivityFromView(View view) {
        return view == null ? null : findActivity(view.getContext());
    }

    public static FragmentActivity getFragmentActivity(Context context) {
        Activity activity = findActivity(context);
        // Null unless the activity found is a FragmentActivity.
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public static AppCompatActivity getAppCompActivity(Context context) {
        Activity activity = findActivity(context);
        // Null unless the activity found is an AppCompatActivity.
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }
}
