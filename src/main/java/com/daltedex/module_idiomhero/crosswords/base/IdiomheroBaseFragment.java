package com.daltedex.module_idiomhero.crosswords.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the game's tab fragments. {@link #onFragmentVisible()} is called each time the fragment
 * becomes visible to the user: when it resumes while shown, and when a tab host shows it again
 * (setUserVisibleHint(true) or show()). The call is posted, so it runs after the subclass's own
 * onResume, and is skipped if the fragment has been paused or hidden meanwhile.
 */
public class IdiomheroBaseFragment extends Fragment {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mVisibleTask = new Runnable() {
        @Override
        public void run() {
            if (isResumed() && isVisibleToUser()) {
                onFragmentVisible();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mVisibleTask);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            dispatchVisible();
        }
    }

    /**
     * Called on the main thread whenever the fragment has become visible to the user.
     */
    public void onFragmentVisible() {
    }

    private void dispatchVisible() {
        if (!isResumed()) {
            return;
        }
        mHandler.removeCallbacks(mVisibleTask);
        mHandler.post(mVisibleTask);
    }

    private boolean isVisibleToUser() {
        FragmentActivity activity = getActivity();
        return getUserVisibleHint() && !isHidden() && activity != null && !activity.isFinishing();
    }
}
