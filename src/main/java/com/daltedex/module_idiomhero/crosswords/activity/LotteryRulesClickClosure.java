package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the tracer aspect runs to continue a wrapped click on LotteryRulesClickListener.
 */
public class LotteryRulesClickClosure extends AroundClosure {
    public LotteryRulesClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Ignores its args parameter and uses the state captured when the closure was built.
        Object[] state = this.state;
        // Casts state slots in the order onClick stores them; reordering either side breaks the
        // cast.
        LotteryRulesClickListener.onClickBody((LotteryRulesClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        // Returns null because the wrapped onClick is void.
        return null;
    }
}
