/*
 * Holds a single fixed name string shared as a constant.
 */
package com.daltedex.smartdialer.pref;

public class Constants {
    public static final String MATRIX_APP_NAME = "daltedex.idiomjianghu.android.matrix";
}
