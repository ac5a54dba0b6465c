/*
 * Hides the game-over ad container when the ad's close button is tapped. Each click is wrapped in
 * a join point and passed to ClickTraceAspect's around advice, which runs handleClick through
 * CloseAdClickListenerClosure.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseAdClickListener implements View.OnClickListener {
   /**
    * Built once at class load by preClinit and shared by every click's join point.
    */
   private static JoinPoint.StaticPart onClickJoinPoint;
   final GameOverActivity activity;

   static {
      preClinit();
   }

   @Override
   public void onClick(View view) {
      // The click is routed through the tracing aspect, which then runs handleClick
      JoinPoint preClick = Factory.makeJP(onClickJoinPoint, this, this, view);
      ClickTraceAspect.aspectOf().aroundOnClick(new CloseAdClickListenerClosure(new Object[]{this, view, preClick}).linkClosureAndJoinPoint(69648));
   }

   CloseAdClickListener(GameOverActivity activity) {
      this.activity = activity;
   }

   private static void preClinit() {
      Factory factory = new Factory("GameOverActivity.java", CloseAdClickListener.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.GameOverActivity$2", "android.view.View", "v", "", "void"), 247);
   }

   static final void handleClick(CloseAdClickListener this_, View v, JoinPoint preClickJoinPoint) {
      // 4 is View.INVISIBLE, so the ad disappears but its layout space stays reserved.
      this_.activity.adContainer.setVisibility(4);
   }
}
