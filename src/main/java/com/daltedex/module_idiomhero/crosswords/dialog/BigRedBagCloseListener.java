/*
 * Handles clicks on the big red bag dialog's close button. It records a close event, dismisses the
 * fragment and then notifies the fragment's ICloseRedBag callback through onCloseClick, if one is
 * set. The body runs inside a closure handed to the click-tracing aspect, following the same
 * pattern as the other listeners here.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BigRedBagCloseListener implements View.OnClickListener {

    final BigRedBagDialogFragment fragment;

    BigRedBagCloseListener(BigRedBagDialogFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Static join point description, created once at class load and reused on each click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("BigRedBagDialogFragment.java", BigRedBagCloseListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.BigRedBagDialogFragment$2", "android.view.View", "v", "", "void"), 55);
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the tracing aspect.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ViewClickAspect.aspectOf().aroundClick(new BigRedBagCloseListenerClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
    }


    static final void onClickAroundBody(BigRedBagCloseListener listener, View v, JoinPoint point) {
        StatRecorder.recordEvent("path_chuangjianghu_homepage", "newbee_dialog_close_btn_clk");

        // The fragment is dismissed before the callback runs. Allowing state loss means no
        // exception is raised if the host has already saved its state.
        listener.fragment.dismissAllowingStateLoss();
        if (listener.fragment.mICloseRedBag != null) {
            listener.fragment.mICloseRedBag.onCloseClick();
        }
    }
}
