/*
 * Handles taps on the dialog's close icon by passing each click to the click-trace aspect, which
 * runs onClickBody through CloseClickClosure. The body always dismisses the fragment, and that
 * dismissal also tears down the fragment's ad presenter, its material and its pending requests.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class CloseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final GetCoinZTDialogFragment fragment;

    static {
        initJoinPoints();
    }

    CloseClickListener(GetCoinZTDialogFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GetCoinZTDialogFragment.java", CloseClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.GetCoinZTDialogFragment$1", "android.view.View", "v", "", "void"), 162);
    }

    /**
     * Dismisses with state loss allowed, so a click that arrives after the host has saved its
     * state does not throw.
     */
    static final void onClickBody(CloseClickListener listener, View view, JoinPoint point) {
        listener.fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        // The slot order 0, 1, 2 must match the casts in CloseClickClosure.run.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect tracer = com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf();
        Object[] state = new Object[3];
        state[0] = this;
        state[1] = view;
        state[2] = point;
        tracer.aroundClick(new CloseClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
