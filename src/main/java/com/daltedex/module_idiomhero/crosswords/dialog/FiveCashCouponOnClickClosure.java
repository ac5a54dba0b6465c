package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Passes the dialog, the view and the join point through the click aspect, so proceeding runs
 * handleClick.
 */
public class FiveCashCouponOnClickClosure extends AroundClosure {

    public FiveCashCouponOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array follows the order used in onClick: dialog, view, join point.
        Object[] clArgs = (Object[])this.state;
        FiveCashCouponDialog.handleClick((FiveCashCouponDialog)clArgs[0],((View)clArgs[1]),((JoinPoint)clArgs[2]));
        return null;
    }
}
