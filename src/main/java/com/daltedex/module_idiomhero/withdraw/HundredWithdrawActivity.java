package com.daltedex.module_idiomhero.withdraw;

import android.content.Context;
import android.content.Intent;

/**
 * The withdraw screen of the 100-yuan envelope: its info is fetched and its request sent with the
 * envelope's withdraw version.
 */
public class HundredWithdrawActivity extends WithdrawActivity {

    /**
     * Goes through WithdrawActivity's start, so it launches the same way as the plain withdraw
     * screen.
     */
    public static void start(Context context) {
        start(context, new Intent(context, HundredWithdrawActivity.class));
    }

    @Override
    protected int getWithdrawVersion() {
        return WithdrawConstant.WITHDRAW_HUNDRED_VERSION;
    }
}
