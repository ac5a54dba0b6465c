/*
 * An AspectJ around-closure: when the click-trace aspect proceeds, it unpacks the captured
 * listener, view and join point and runs the click body.
 */
package com.daltedex.module_idiomhero.personal.view;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class CouponGiftViewClickClosure extends AroundClosure {
    public CouponGiftViewClickClosure(Object[] clone) {
        super(clone);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Casts assume the state order built in CouponGiftViewClickListener.onClick.
        CouponGiftViewClickListener.onClickBody((CouponGiftViewClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        // onClickBody is void, so the closure has no value to return.
        return null;
    }
}
