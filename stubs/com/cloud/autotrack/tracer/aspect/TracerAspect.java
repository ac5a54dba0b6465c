// Stand-in for the click auto-tracking library (com.cloud.autotrack): not in the repo; its around-advice logs the click and proceeds, so every click still runs.
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

public class TracerAspect {
    private static final TracerAspect INSTANCE = new TracerAspect();

    public static TracerAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return ClickTracer.proceed("TracerAspect", joinPoint);
    }
}
