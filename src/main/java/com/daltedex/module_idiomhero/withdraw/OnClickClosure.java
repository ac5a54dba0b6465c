/*
 * Wraps a WithdrawActivity click so the tracking aspect can run it. run ignores its arguments,
 * reads the activity, view and join point from the state array in that order, calls onClickBody
 * and returns null.
 */
package com.daltedex.module_idiomhero.withdraw;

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
        WithdrawActivity.onClickBody((WithdrawActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
