/*
 * Holds the listener, clicked view and join point packed by LoginViewClickListener.onClick, and
 * when the click-trace aspect runs it, forwards them to handleClick and returns null.
 */
package com.daltedex.dialer.base.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginViewClickListenerClosure extends AroundClosure {
   public LoginViewClickListenerClosure(Object[] state){
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      LoginDialogFragment.LoginViewClickListener.handleClick((LoginDialogFragment.LoginViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
