/*
 * Carries the fragment, the clicked view and the join point, so that the click-trace aspect can
 * run the fragment's click body later.
 */
package com.daltedex.module_idiomhero.personal.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class PersonalCenterOldFragmentClickClosure extends AroundClosure {

    public PersonalCenterOldFragmentClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Holds the array from the constructor, in the order onClick builds it.
        Object[] state = this.state;
        PersonalCenterOldFragment.onClickBody((PersonalCenterOldFragment) state[0], (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
