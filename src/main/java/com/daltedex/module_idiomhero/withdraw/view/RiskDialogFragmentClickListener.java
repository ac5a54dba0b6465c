/*
 * Handles the risk dialog's button click by wrapping the real action, dismissing the fragment, in
 * a closure and passing it to the click tracing aspect. A static join-point description is built
 * once when the class loads. On each click it is combined with the listener and view into a join
 * point, and the aspect decides when the closure's body runs.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RiskDialogFragmentClickListener implements View.OnClickListener {

    final RiskDialogFragment fragment;

    RiskDialogFragmentClickListener(RiskDialogFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(RiskDialogFragmentClickListener listener, View v, JoinPoint joinPoint) {
        // Allowing state loss lets the dismiss go through even after the host activity has saved
        // its state.
        listener.fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // clickJoinPoint is set in the static initializer, so it is ready before any click.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ClickTraceAspect tracer = ClickTraceAspect.aspectOf();
        Object[] state = new Object[]{this, v, joinPoint};
        tracer.traceClick(new RiskDialogFragmentClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("RiskDialogFragment.java", RiskDialogFragmentClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.withdraw.view.RiskDialogFragment$1", "android.view.View", "v", "", "void"), 51);
    }

    static {
        initJoinPoints();
    }
}
