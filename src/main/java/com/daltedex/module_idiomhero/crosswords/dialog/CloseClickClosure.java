/*
 * Wraps the close icon's click body as an around-closure, so the click-trace aspect can run it by
 * reading the listener, view and join point back from state.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickClosure extends AroundClosure {
    public CloseClickClosure(Object[] state) {
        super(state);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseClickListener.onClickBody((CloseClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
