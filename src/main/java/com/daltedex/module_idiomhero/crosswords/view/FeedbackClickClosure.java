package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import org.aspectj.a.a.a;

// 点击追踪切面回调原点击逻辑所用的闭包
public class FeedbackClickClosure extends a {
    /**
     * The state array holds the listener, the clicked view and the join point, in that order.
     */
    public FeedbackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] row) {
        Object[] state = this.state;
        FeedbackClickListener.handleClick((FeedbackClickListener) state[0], (View) state[1],
                (org.aspectj.lang.a) state[2]);
        return null;
    }
}
