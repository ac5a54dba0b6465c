// Stand-in for the click auto-tracking library (com.cloud.autotrack): not in the repo; its around-advice logs the click and proceeds, so every click still runs.
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

public class ClickTraceAspect {
    private static final ClickTraceAspect INSTANCE = new ClickTraceAspect();

    public static ClickTraceAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return ClickTracer.proceed("ClickTraceAspect", joinPoint);
    }

    public Object aroundOnClick(ProceedingJoinPoint joinPoint) {
        return ClickTracer.proceed("ClickTraceAspect", joinPoint);
    }

    public Object traceClick(ProceedingJoinPoint joinPoint) {
        return ClickTracer.proceed("ClickTraceAspect", joinPoint);
    }
}
