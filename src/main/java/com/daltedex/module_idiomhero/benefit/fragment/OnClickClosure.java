/*
 * AspectJ around-closure that forwards the fragment, view and join point it holds to
 * BenefitDialogFragment.onClickImpl.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Ignores the args passed to run, relies on the state order set by onClick, and returns
        // null.
        BenefitDialogFragment.onClickImpl((BenefitDialogFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
