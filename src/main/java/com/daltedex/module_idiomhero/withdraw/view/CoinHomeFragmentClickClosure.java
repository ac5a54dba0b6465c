/*
 * Around-advice closure for CoinHomeFragment.onClick. Its state array holds the fragment, the
 * clicked view and the join point, in that order, and run passes them to onClickBody.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for method{CoinHomeFragment#onClick}
 */
public class CoinHomeFragmentClickClosure extends AroundClosure {
	public CoinHomeFragmentClickClosure(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CoinHomeFragment.onClickBody((CoinHomeFragment)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
    
    
}
