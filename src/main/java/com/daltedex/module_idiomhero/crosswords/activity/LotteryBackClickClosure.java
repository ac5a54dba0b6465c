package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the tracer aspect runs to continue a wrapped click on LotteryBackClickListener.
 */
public class LotteryBackClickClosure extends AroundClosure {
    public LotteryBackClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Ignores its args parameter and calls the body with the state captured when the closure
        // was built.
        Object[] state = this.state;
        // The slot order 0 listener, 1 view, 2 join point must match the args array built in
        // onClick.
        LotteryBackClickListener.onClickBody((LotteryBackClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        // Returns null because the wrapped onClick is void.
        return null;
    }
}
