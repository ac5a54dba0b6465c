/*
 * Wraps the dialog's click handling as an around-advice closure: the state array holds the
 * fragment, the clicked view and the join point, and run passes them on to the fragment's static
 * handleClick.
 */
package com.daltedex.module_idiomhero.withdraw.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawTodayTaskFinishedClickClosure extends AroundClosure {
    public WithdrawTodayTaskFinishedClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The incoming args are not read; the click body is rebuilt only from state, so the array
        // order set in onClick (fragment, view, join point) must match these indexes.
        WithdrawTodayTaskFinishedDialogFragment.handleClick((WithdrawTodayTaskFinishedDialogFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
