package com.daltedex.smartdialer.v6;

import android.os.Bundle;

import com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment;
import com.daltedex.smartdialer.TPBaseActivity;

/**
 * The main screen: it hosts the game's home tab. The deep link matrix://www.idiomhero.com/page/home
 * and the main-screen tags of TPApplication bring it back (singleTask).
 */
public class TPDTabActivity extends TPBaseActivity {
    private HomeFragment mHomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the fragment in the content
        // view, so a new one is added only on a fresh start.
        mHomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mHomeFragment).commit();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The home tab is the only tab, so it is shown whenever this screen is; HomeFragment.onResume
        // finishes the screen for a logged-out user.
        if (!isFinishing()) {
            mHomeFragment.onFragmentVisible();
        }
    }
}
