/*
 * Holds a width and an optional height; height stays 0 when only width is given, and
 * EmbededAdPresenter reads that as width-only template sizing.
 */
package com.daltedex.module_idiomhero.commercial.ads.model;

public class UnifySize {

    public float width;

    public float height;

    public UnifySize(float width) {
        this.width = width;
    }

    public UnifySize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
