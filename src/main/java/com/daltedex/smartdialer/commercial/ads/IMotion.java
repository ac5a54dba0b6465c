package com.daltedex.smartdialer.commercial.ads;

/**
 * Touch points of the last tap on an ad view, in view coordinates, for the ad click report.
 */
public interface IMotion {
    /**
     * Where the finger went down; getUpX and getUpY give where it lifted.
     */
    float getDownX();

    float getDownY();

    float getUpX();

    float getUpY();
}
