package com.daltedex.smartdialer;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the app shell's screens.
 */
public class TPBaseActivity extends AppCompatActivity {
}
