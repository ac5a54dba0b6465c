package com.daltedex.module_idiomhero.envelope;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HundredEnveplopActivity$AjcClosure1 extends AroundClosure {

    public HundredEnveplopActivity$AjcClosure1(Object[] objs)
    {
        super(objs);
    }

    @Override
    public Object run(Object[] paramArrayOfObject)
    {
        // The state array is in the order built in onClick: activity, clicked view, join point.
        Object[] arrayOfObject = this.state;
        HundredEnveplopActivity.onClick_aroundBody0((HundredEnveplopActivity) arrayOfObject[0], (View) arrayOfObject[1], (JoinPoint) arrayOfObject[2]);
        return null;
    }
}
