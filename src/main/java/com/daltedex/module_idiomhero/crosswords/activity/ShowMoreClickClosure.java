package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the tracer aspect runs to continue a wrapped click on ShowMoreClickListener.
 */
public class ShowMoreClickClosure extends AroundClosure {
    public ShowMoreClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 is the listener, 1 the view, 2 the join point, as stored by onClick.
        ShowMoreClickListener.onClickBody((ShowMoreClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        // The wrapped onClick is void, so the aspect gets null back from the body.
        return null;
    }
}
