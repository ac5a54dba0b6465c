package com.daltedex.module_idiomhero.personal.view;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure handed to the tracer aspect; the state array must hold, in order, the listener, the view
 * and the join point.
 */
public class CouponGiftViewClickClosure extends AroundClosure {
    public CouponGiftViewClickClosure(Object[] clone) {
        super(clone);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] parameter = this.state;
        // Casts assume the parameter order built in CouponGiftViewClickListener.onClick.
        CouponGiftViewClickListener.onClick_aroundBody0((CouponGiftViewClickListener) parameter[0], (View) parameter[1], (org.aspectj.lang.JoinPoint) parameter[2]);
        return null;
    }
}
