/*
 * Holds the listener, view and join point in its state array; run unpacks them in that order,
 * calls the listener's click body and returns null because the body is void.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RiskDialogFragmentClickClosure extends AroundClosure {
    public RiskDialogFragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RiskDialogFragmentClickListener.onClickBody((RiskDialogFragmentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
