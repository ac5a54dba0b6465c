/*
 * Lets ClickTraceAspect continue a TaskEatClaimDialog click. The dialog, view and join point
 * passed in at construction are stored in state, and run uses them to call onClickBody. Its own
 * args are ignored and it always returns null.
 */
package com.daltedex.module_idiomhero.dailytask.game.eat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskEatClaimDialogClickClosure extends AroundClosure {
    public TaskEatClaimDialogClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        TaskEatClaimDialog.onClickBody((TaskEatClaimDialog) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
