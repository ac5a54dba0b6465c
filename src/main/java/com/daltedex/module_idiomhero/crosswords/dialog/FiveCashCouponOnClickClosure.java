/*
 * Around-advice closure that unpacks the dialog, clicked view and join point packed by
 * FiveCashCouponDialog.onClick and runs its handleClick when the aspect proceeds.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FiveCashCouponOnClickClosure extends AroundClosure {

    public FiveCashCouponOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FiveCashCouponDialog.handleClick((FiveCashCouponDialog)state[0],((View)state[1]),((JoinPoint)state[2]));
        return null;
    }
}
