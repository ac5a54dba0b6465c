// Stand-in for the click auto-tracking library (com.cloud.autotrack): not in the repo; its around-advice logs the click and proceeds, so every click still runs.
package com.cloud.autotrack.tracer.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/** The advice all the aspects share: log the click, then run the woven click body. */
final class ClickTracer {
    private static final String TAG = "ClickTrace";

    private ClickTracer() {
    }

    static Object proceed(String aspect, ProceedingJoinPoint joinPoint) {
        JoinPoint.StaticPart staticPart = joinPoint.getStaticPart();
        Object[] args = joinPoint.getArgs();
        Log.d(TAG, aspect + ": " + (staticPart == null ? "click" : staticPart.getSignature().toShortString())
                + (args != null && args.length > 0 ? " on " + args[0] : ""));
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
