package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.a.a.a;

/**
 * Carries the action-click arguments into the tracer and runs the real click body from there.
 */
public class ActionClickClosure extends a {
    public ActionClickClosure(Object[] state) {
        super(state);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must match what ActionClickListener.onClick puts in: listener, view,
        // join point.
        ActionClickListener.onClickBody((ActionClickListener) state[0], (View) state[1], (org.aspectj.lang.a) state[2]);
        return null;
    }
}
