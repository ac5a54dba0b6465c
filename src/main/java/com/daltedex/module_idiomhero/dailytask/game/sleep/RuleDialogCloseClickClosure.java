/*
 * Wraps a RuleDialogCloseClick click as an around-advice closure, so that when the tracing aspect
 * proceeds, the rule dialog is dismissed.
 */
package com.daltedex.module_idiomhero.dailytask.game.sleep;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RuleDialogCloseClickClosure extends AroundClosure {
    public RuleDialogCloseClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored; the three values are read from state, in the order
        // RuleDialogCloseClick.onClick stored them.
        RuleDialogCloseClick.handleClick((RuleDialogCloseClick) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
