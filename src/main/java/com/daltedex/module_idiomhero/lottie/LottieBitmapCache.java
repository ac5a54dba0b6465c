/*
 * Keeps decoded bitmaps in a process-wide LRU cache of soft references, keyed by asset path or
 * file path. get looks the key up, and on a miss, a cleared reference or a recycled bitmap it
 * decodes again from assets or a file. It then stores the result through cache and returns either
 * the cached bitmap or a copy of it. The single instance comes from getInstance.
 */
package com.daltedex.module_idiomhero.lottie;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.InputStream;
import java.lang.ref.SoftReference;

public class LottieBitmapCache {
    @NonNull
    private LruCache<String, SoftReference<Bitmap>> cache = new LruCache(MAX_LENGTH);
    private static final int MAX_LENGTH = 20;
    private static volatile LottieBitmapCache instance;

    private LottieBitmapCache() {
    }

    /**
     * Empty keys and null or recycled bitmaps are ignored, so no entry is stored that get would
     * reject.
     */
    public void cache(@Nullable String key, @Nullable Bitmap bitmap) {
        if (TextUtils.isEmpty(key) || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.cache.put(key, new SoftReference(bitmap));
    }

    /**
     * Treats the key as an asset path.
     */
    public Bitmap get(boolean needCopy, @Nullable String key) {
        return this.get(needCopy, key, true);
    }

    /**
     * Treats the key as a file-system path.
     */
    @Nullable
    public Bitmap get4File(boolean needCopy, @Nullable String key) {
        return this.get(needCopy, key, false);
    }

    /**
     * Returns null for an empty key, a failed decode or a recycled bitmap; with needCopy true the
     * caller gets an immutable copy in the same config, so recycling it leaves the cached bitmap
     * intact.
     */
    @Nullable
    public Bitmap get(boolean needCopy, @Nullable String key, boolean isAssets) {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            Bitmap bitmap;
            SoftReference softReference = this.cache.get(key);
            if (softReference != null) {
                bitmap = (Bitmap)softReference.get();
            } else {
                bitmap = null;
            }

            if (bitmap == null || bitmap.isRecycled()) {
                try {
                    if (!isAssets) {
                        Resources resource = BaseUtil.getAppContext().getResources();
                        DisplayMetrics displayMetrics = resource.getDisplayMetrics();
                        Options options = new Options();
                        // Marks the file's pixel density as the display's densityDpi for
                        // decodeFile.
                        options.inDensity = displayMetrics.densityDpi;

                        try {
                            bitmap = BitmapFactory.decodeFile(key, options);
                        } catch (Exception decodeException) {
                            decodeException.printStackTrace();
                        }
                    } else {
                        InputStream stream = BaseUtil.getAppContext().getAssets().open(key);
                        // The finally closes the asset stream even when decoding throws.
                        try {
                            TLog.i("Kestrel", "fetchBitmap path:" + key);
                            bitmap = BitmapFactory.decodeStream(stream);
                        } finally {
                            stream.close();
                        }
                    }
                } catch (Exception fetchException) {
                    TLog.e("Kestrel", "fetchBitmap error : " + fetchException.getMessage());
                    TLog.printStackTrace(fetchException);
                }

                // Runs after both branches, failures included; cache skips a null bitmap, so a
                // failed decode is tried again on the next get.
                this.cache(key, bitmap);
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                return needCopy ? bitmap.copy(bitmap.getConfig(), false) : bitmap;
            } else {
                return null;
            }
        }
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static LottieBitmapCache getInstance() {
        if (null == instance) {
            synchronized (LottieBitmapCache.class) {
                if (null == instance) {
                    instance = new LottieBitmapCache();
                }
            }
        }

        return instance;
    }


}
