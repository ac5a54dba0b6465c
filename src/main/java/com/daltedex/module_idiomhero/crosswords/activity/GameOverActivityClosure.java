/*
 * Around-closure that the tracing aspect runs to perform a game-over click, calling
 * GameOverActivity.handleClick with the activity, view and join point it was built with; it
 * returns null.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GameOverActivityClosure extends AroundClosure {
    public GameOverActivityClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Uses the constructor's state array, not the run argument.
        GameOverActivity.handleClick((GameOverActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
