/*
 * An around closure that the click-trace aspect runs to perform the activity's real click
 * handling. It unpacks the stored activity, view and join point and passes them to onClickBody.
 */
package com.daltedex.module_idiomhero.envelope;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HundredEnveplopActivityClickClosure extends AroundClosure {

    public HundredEnveplopActivityClickClosure(Object[] objs)
    {
        super(objs);
    }

    @Override
    public Object run(Object[] paramArrayOfObject)
    {
        Object[] state = this.state;
        HundredEnveplopActivity.onClickBody((HundredEnveplopActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
