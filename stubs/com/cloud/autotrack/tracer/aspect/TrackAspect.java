// Stand-in for the click auto-tracking library (com.cloud.autotrack): not in the repo; its around-advice logs the click and proceeds, so every click still runs.
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

public class TrackAspect {
    private static final TrackAspect INSTANCE = new TrackAspect();

    public static TrackAspect aspectOf() {
        return INSTANCE;
    }

    public Object trackClick(ProceedingJoinPoint joinPoint) {
        return ClickTracer.proceed("TrackAspect", joinPoint);
    }
}
