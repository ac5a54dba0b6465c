/*
 * Callback that withdraw views use to report a selected type and to submit a withdraw request; it
 * also defines two button-style constants.
 */
package com.daltedex.module_idiomhero.withdraw.delegate;

import com.daltedex.module_idiomhero.withdraw.model.WithdrawParam;

public interface WithdrawDelegate {

    public static final int BTN_STYLE_CAN_WITHDRAW = 1;

    public static final int BTN_STYLE_OPEN_REDPACKET = 2;

    public void onSelect(int type);

    public void reqWithdraw(WithdrawParam param);
}
