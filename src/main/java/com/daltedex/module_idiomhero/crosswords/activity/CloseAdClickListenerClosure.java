/*
 * Around-closure that the tracing aspect runs to perform the ad-close click, passing on the
 * listener, view and join point it was built with; it always returns null.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseAdClickListenerClosure extends AroundClosure {
    public CloseAdClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the constructor's state array, not the run argument.
        CloseAdClickListener.handleClick((CloseAdClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
