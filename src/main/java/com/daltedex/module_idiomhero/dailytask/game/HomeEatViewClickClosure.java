/*
 * AroundClosure that holds HomeEatView.onClick's state array and runs HomeEatView.onClickBody with
 * its three entries.
 */
package com.daltedex.module_idiomhero.dailytask.game;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeEatViewClickClosure extends AroundClosure {
    public HomeEatViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is ignored; the casts rely on slot order 0, 1, 2.
        HomeEatView.onClickBody((HomeEatView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
