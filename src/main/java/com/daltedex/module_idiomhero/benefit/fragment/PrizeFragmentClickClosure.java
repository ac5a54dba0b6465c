/*
 * Holds the fragment, clicked view and join point as state for ClickAspect; run unpacks them in
 * that order, calls PrizeFragment.handleDetailClick, and returns null.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrizeFragmentClickClosure extends AroundClosure {
    public PrizeFragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PrizeFragment.handleDetailClick((PrizeFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
