/*
 * Glide bitmap transformation that crops the image to the target size and then rounds its corners,
 * with a radius fixed in pixels when the transform is built. equals, hashCode and
 * updateDiskCacheKey all depend on the class ID and that pixel radius. Glide can therefore reuse
 * cached results between transforms with the same radius and keeps results for different radii
 * apart.
 */
package com.daltedex.module_idiomhero.envelope.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the image to the target size and rounds its corners.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.daltedex.module_idiomhero.envelope.view.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static final int DEFAULT_RADIUS_DP = 4;

    private final int mRadiusPx;

    public GlideRoundTransform(Context context) {
        this(context, DEFAULT_RADIUS_DP);
    }

    // radius in dp
    public GlideRoundTransform(Context context, int radiusDp) {
        // The dp value is scaled by screen density and rounded, so 4dp on a density-3 screen gives
        // 12px.
        mRadiusPx = Math.round(context.getResources().getDisplayMetrics().density * radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first, so the rounded corners land on the corners of the final output
        // size.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, mRadiusPx);
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks only at the pixel radius, so transforms built from different dp values
        // are equal if they round to the same px.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadiusPx == mRadiusPx;
    }

    @Override
    public int hashCode() {
        // Keeps hashCode consistent with equals by mixing in the same radius.
        return ID.hashCode() * 31 + mRadiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as 4 big-endian bytes after the ID, so 12px adds 00 00 00 0C and each
        // radius gets its own disk-cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRadiusPx).array());
    }
}
