package com.daltedex.smartdialer.v6;

import com.daltedex.smartdialer.TPBaseActivity;

/**
 * The main screen. It hosts the game's home screen (HomeFragment) once that part is in the build.
 */
public class TPDTabActivity extends TPBaseActivity {
}
