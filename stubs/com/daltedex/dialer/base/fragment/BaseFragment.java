// Stand-in for the maker's base library BaseFragment: the support-library Fragment the withdraw pages extend.
package com.daltedex.dialer.base.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
