package com.daltedex.module_idiomhero.crosswords.base;

import android.support.v4.app.Fragment;

/**
 * Base of the game's tab fragments; the tab host calls onFragmentVisible whenever it shows the tab.
 */
public class IdiomheroBaseFragment extends Fragment {

    /**
     * Does nothing here; subclasses override it to act when their tab is shown.
     */
    public void onFragmentVisible() {
    }
}
