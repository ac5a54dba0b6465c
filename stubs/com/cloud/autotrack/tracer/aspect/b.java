// Stand-in for the click auto-tracking library (com.cloud.autotrack): not in the repo; its around-advice logs the click and proceeds, so every click still runs.
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The click aspect under its shrunk (obfuscated) name, as 28 woven listeners still call it:
 * a() is aspectOf() and a(joinPoint) the around-click advice.
 */
public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public Object a(ProceedingJoinPoint joinPoint) {
        return ClickTracer.proceed("ClickTraceAspect", joinPoint);
    }
}
