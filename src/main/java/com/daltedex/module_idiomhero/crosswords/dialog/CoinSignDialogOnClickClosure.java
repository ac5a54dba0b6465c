/*
 * Around-advice closure that unpacks the fragment, clicked view and join point packed by
 * CoinSignDialogFragment.onClick and runs its handleClick when the aspect proceeds.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CoinSignDialogOnClickClosure extends AroundClosure {

    public CoinSignDialogOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CoinSignDialogFragment.handleClick((CoinSignDialogFragment)state[0],((View)state[1]),((JoinPoint)state[2]));
        return null;
    }
}
