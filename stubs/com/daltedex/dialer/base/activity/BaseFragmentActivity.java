// Stand-in for the maker's base library BaseFragmentActivity: the support-library FragmentActivity the login, personal-center and withdraw screens extend.
package com.daltedex.dialer.base.activity;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
