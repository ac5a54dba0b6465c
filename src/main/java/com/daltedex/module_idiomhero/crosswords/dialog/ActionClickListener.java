/*
 * Handles taps on the dialog's action button by passing each click to the click-trace aspect,
 * which then runs onClickBody through ActionClickClosure. The static join point is built once,
 * when the class loads, and reused for every click. The body drops fast repeat taps. If an ad
 * material has loaded, it fires the material's call-to-action and records stats; if not, it
 * dismisses the dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.personal.manager.ZhuiTouManager;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class ActionClickListener implements View.OnClickListener {
    /**
     * Shared description of the onClick execution. The static initializer fills it before any
     * instance exists, so onClick never sees it null.
     */
    private  static JoinPoint.StaticPart joinPoint = null;
    final GetCoinZTDialogFragment fragment;

    static{
        initJoinPoints();
    }

    ActionClickListener(GetCoinZTDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("GetCoinZTDialogFragment.java", ActionClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.GetCoinZTDialogFragment$2", "android.view.View", "v", "", "void"), 169);
    }

    /**
     * Reads and writes the fragment's package-visible fields directly. The mHasClick flag set here
     * is what the fragment's onResume checks before it requests the coupon reward.
     */
    static final void onClickBody(ActionClickListener listener, View view, JoinPoint point)
    {
        // Debounces taps: a click that ClickUtils reports as too close to the previous one does
        // nothing at all.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (listener.fragment.mMaterial != null) {
            listener.fragment.mMaterial.callToAction(listener.fragment.adContainer);
            ZhuiTouManager.getInstance().zhuiTouAction(listener.fragment.mMaterial);
            listener.fragment.mHasClick = true;

            StatRecorder.recordEvent("path_zhui_guang", "dialog_zhuitou_click");

            // Media type 0 counts as an install click and type 1 as an open click. Any other type
            // records only the generic event above.
            if (listener.fragment.mMaterial.getMediaType() == 0) {
                StatRecorder.recordEvent("path_zt_dialog", "dialog_zhuitou_install_click");
            } else if (listener.fragment.mMaterial.getMediaType() == 1) {
                StatRecorder.recordEvent("path_zt_dialog", "dialog_zhuitou_open_click");
            }
        } else {
            listener.fragment.dismissAllowingStateLoss();
        }
    }
    public void onClick(View view)
    {
        // Puts this listener, the view and a fresh join point into state slots 0, 1 and 2.
        // ActionClickClosure.run casts them back in exactly that order.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect tracer = com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf();
        Object[] state = new Object[3];
        state[0] = this;
        state[1] = view;
        state[2] = point;
        tracer.aroundClick(new ActionClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
