// Stand-in for the maker's game base library BaseFragment: the support-library Fragment its pages and the withdraw pages extend.
package com.game.baseutil.pages.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
