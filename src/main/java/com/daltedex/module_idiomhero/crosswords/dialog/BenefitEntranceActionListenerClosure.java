/*
 * AspectJ around-closure that reads the listener, the clicked view and the join point from its
 * state array, in the order onClick stores them, and then runs the action listener's click body.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BenefitEntranceActionListenerClosure extends AroundClosure {
    public BenefitEntranceActionListenerClosure(Object[] array) {
        super(array);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BenefitEntranceActionListener.onClickAroundBody((BenefitEntranceActionListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
