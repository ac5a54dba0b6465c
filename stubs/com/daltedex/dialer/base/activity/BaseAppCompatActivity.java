// Stand-in for the maker's base library BaseAppCompatActivity: the support-library activity the game screens extend.
package com.daltedex.dialer.base.activity;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

public class BaseAppCompatActivity extends AppCompatActivity {

    private static final long DOUBLE_CLICK_INTERVAL_MS = 500L;

    /**
     * Id of the view that must not be double clicked; screens set it when that view is tapped. A second
     * touch on it within 500 ms is dropped.
     */
    protected int NOT_DOUBLE_CLICK_VIEWID = View.NO_ID;

    private long mLastGuardedDownTime = Long.MIN_VALUE / 2;
    private boolean mDropGesture;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDropGesture = false;
            if (NOT_DOUBLE_CLICK_VIEWID != View.NO_ID && isTouchOn(NOT_DOUBLE_CLICK_VIEWID, ev)) {
                long now = SystemClock.uptimeMillis();
                mDropGesture = now - mLastGuardedDownTime < DOUBLE_CLICK_INTERVAL_MS;
                if (!mDropGesture) {
                    mLastGuardedDownTime = now;
                }
            }
        }
        if (mDropGesture) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOn(int viewId, MotionEvent ev) {
        View view = findViewById(viewId);
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
