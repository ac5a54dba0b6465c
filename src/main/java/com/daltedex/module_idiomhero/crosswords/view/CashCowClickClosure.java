/*
 * Wraps a CashCowView click as an AspectJ around-closure. Its state array holds the view, the
 * clicked View and the join point, and run forwards them to CashCowView.handleClick.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CashCowClickClosure extends AroundClosure {

    public CashCowClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CashCowView.handleClick((CashCowView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
