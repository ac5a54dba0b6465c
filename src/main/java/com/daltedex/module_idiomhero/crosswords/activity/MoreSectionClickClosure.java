package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the tracer aspect runs to continue a wrapped click on MoreSectionClickListener.
 */
public class MoreSectionClickClosure extends AroundClosure {
    public MoreSectionClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order matches the args array built in onClick.
        MoreSectionClickListener.onClickBody((MoreSectionClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        // The wrapped onClick is void, so the aspect gets null back from the body.
        return null;
    }
}
