// Stand-in for the maker's base library BaseActivity: the plain platform activity some game screens extend.
package com.daltedex.dialer.base.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
