/*
 * Lets the click-trace aspect run the logout entry's click handling: run casts the state array in
 * the order LogoutClickListener.onClick builds it (listener, view, join point) and calls
 * handleClick.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

// 点击追踪切面回调原点击逻辑所用的闭包
public class LogoutClickClosure extends AroundClosure {
    public LogoutClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] row) {
        Object[] state = this.state;
        LogoutClickListener.handleClick((LogoutClickListener) state[0], (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
