/*
 * Wraps Glide loads into ImageViews, each caching both original and transformed data on disk.
 * loadCircleImage adds GlideCircleTransform, which crops the decoded bitmap to a centered square,
 * paints it as a filled circle through a shader, and, when a border paint exists, strokes a ring
 * on top.
 */
package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daltedex.module_idiomhero.R;

import java.security.MessageDigest;

public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {

        // Center-crop fills the view, and the default avatar shows while the URL loads.
        Glide.with(context).load(url).centerCrop()
                .placeholder(R.drawable.idiom_default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void loadImageWithSize(Context context, String url, int width, int height, ImageView imageView) {

        // override decodes at exactly width by height pixels instead of the view's measured size;
        // no placeholder is set.
        Glide.with(context).load(url).override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void loadImageWithLocation(Context context, Integer localImage, ImageView imageView) {

        // localImage is a resource id, so Glide loads it as a drawable resource rather than a URL.
        Glide.with(context).load(localImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.idiom_default_avatar)
                .transform(new GlideCircleTransform(context, 2, Color.parseColor("#4E2D0F")))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    static class GlideCircleTransform extends BitmapTransformation {

        private float mBorderWidth;
        private Paint mBorderPaint;

        /**
         * Leaves mBorderPaint null and mBorderWidth 0, so circleCrop draws no ring and crops to
         * the full short side.
         */
        public GlideCircleTransform(Context context) {
        }

        public GlideCircleTransform(Context context, int borderSize, int color) {
            // Uses the system density, e.g. density 2 with borderSize 2 gives a 4 px stroke.
            this.mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderSize;

            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(color);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(@NonNull BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // The side is the short side minus half the border, truncated; a 100x80 source with a
            // 4 px border gives size 78, x 11, y 1.
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // Reuses a pooled bitmap of matching size and config when available, otherwise
            // allocates one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            if (mBorderPaint != null) {
                // Pulling the radius in by half the stroke keeps the ring inside the bitmap: with
                // r 39 and a 4 px stroke it spans 35 to 39.
                float borderRadius = r - mBorderWidth / 2;
                canvas.drawCircle(r, r, borderRadius, mBorderPaint);
            }
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }
}
