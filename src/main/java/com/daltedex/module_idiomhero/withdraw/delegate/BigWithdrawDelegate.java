/*
 * Contract for a withdraw view: it is given the WithdrawInfoModel and a WithdrawDelegate, reacts
 * to dialog and coupon actions, and returns a WithdrawParam when the withdraw button is clicked.
 */
package com.daltedex.module_idiomhero.withdraw.delegate;

import com.daltedex.module_idiomhero.withdraw.model.WithdrawInfoModel;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawParam;

public interface BigWithdrawDelegate {
    void bindData(WithdrawInfoModel mWithdrawInfo);

    void bindDelegate(WithdrawDelegate delegate);

    void startWithdrawByDialog();

    void addCouponByAdDialog(float cash, boolean isVideoTask);

    void onSelectCancel();

    WithdrawParam onWithdrawBtnClick();
}
