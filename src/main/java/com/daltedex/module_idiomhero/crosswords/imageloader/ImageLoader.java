/*
 * Collects image-load options and turns them into a Glide request, which show draws into an
 * ImageView and preload warms into the cache. Callers get a fresh instance from get, chain setters
 * that only store fields, then call one terminal method. Each terminal method picks one source (a
 * Drawable, then a resource id, then a URI or URL). It then applies scaling, caching, priority,
 * signature and size options in turn. The load is skipped when the host Activity is finishing or
 * destroyed.
 */
package com.daltedex.module_idiomhero.crosswords.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.daltedex.module_idiomhero.crosswords.utils.StringUtils;
import com.daltedex.module_idiomhero.crosswords.utils.ValueOf;
import com.daltedex.module_idiomhero.manager.ResManager;

import java.io.File;

public class ImageLoader {

    private boolean noCache;
    private boolean preload;
    private ImageView.ScaleType scaleType;
    /**
     * Raw address: a leading path separator marks a local file, and anything else is parsed as a
     * URI as it stands.
     */
    private String url;
    private int drawableResId;
    private Drawable drawable;
    /**
     * Resolved source: set directly by uri, or filled from url on the first load and then kept, so
     * a later url call on the same instance has no effect once a load has run.
     */
    private Uri wrapperUri;

    private BitmapTransformation transform;
    /**
     * When non-null, replaces the default cache signature built from ResManager.RES_VERSION.
     */
    private Key signature;
    private Priority priority;
    /**
     * Both override dimensions must be positive to take effect; override(300, 0) is ignored.
     */
    private int overrideWidth;
    private int overrideHeight;
    private static ObjectKey signatureDebug = new ObjectKey(ValueOf.toString(Long.valueOf(System.currentTimeMillis())));

    public void preload(Context context) {
        // The default signature ties cached images to ResManager.RES_VERSION, so a different
        // version value yields different cache keys and forces fresh loads.
        ObjectKey key = new ObjectKey(ResManager.RES_VERSION);
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Glide refuses to start a load for a destroyed Activity, so the request is dropped here
        // instead; non-Activity contexts always pass this check.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }

        RequestBuilder builder = null;
        // Source precedence: a Drawable wins over a resource id, which wins over the URI or URL;
        // only the first one present is loaded.
        if (null != drawable) {
            builder = Glide.with(context).load(drawable).signature(key)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        } else if (drawableResId != 0) {
            builder = Glide.with(context).load(drawableResId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            if (wrapperUri == null) {
                // A null or empty url resolves to Uri.EMPTY rather than failing. For example,
                // "/sdcard/a.png" starts with the separator and goes through SourceWrapper.file,
                // while a scheme-prefixed address is parsed directly.
                if (StringUtils.isEmptyOrNullStr(url)) {
                    wrapperUri = Uri.EMPTY;
                } else {
                    if (url.startsWith(File.separator)) {
                        wrapperUri = Uri.parse(SourceWrapper.file(url));
                    } else {
                        wrapperUri = Uri.parse(url);
                    }
                }
            }
            if (wrapperUri == null) {
                wrapperUri = Uri.EMPTY;
            }
            builder = Glide.with(context).load(wrapperUri);
        }

        // Only CENTER_CROP is mapped; other scale types add no transformation here.
        if (scaleType != null) {
            switch (scaleType) {
                case CENTER_CROP:
                    builder = (RequestBuilder) builder.transform(new CenterCrop());
                    break;
            }
        }

        builder = (RequestBuilder) builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (null != priority) {
            // The constant named priority shares LOW's branch, and NORMAL reaches the default
            // branch; a null priority leaves Glide's own default.
            switch (priority) {
                case priority:
                case LOW:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.LOW);
                    break;
                case HIGH:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.HIGH);
                    break;
                case IMMEDIATE:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.IMMEDIATE);
                    break;
                default:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.NORMAL);
                    break;
            }
        }
        if (signature != null) {
            builder = (RequestBuilder) builder.signature(signature);
        } else {
            builder = (RequestBuilder) builder.signature(key);
        }

        // A custom transform is applied after the scale-type crop.
        if (transform != null) {
            builder = (RequestBuilder) builder.transform(transform);
        }
        // With both sizes set, the preload is made at that size; otherwise preload() fetches at
        // the source's original size.
        if (overrideWidth > 0 && overrideHeight > 0) {
            ((RequestBuilder) builder.override(overrideWidth, overrideHeight)).preload(overrideWidth, overrideHeight);
        } else {
            builder.preload();
        }
    }

    /**
     * Binds the configured image into imageView, and a null view is ignored. Unlike preload, this
     * method honours noCache, and override only resizes the request.
     */
    public void show(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ObjectKey key = new ObjectKey(ResManager.RES_VERSION);
        Context context = imageView.getContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }

        RequestBuilder builder = null;
        if (null != drawable) {
            builder = Glide.with(context).load(drawable).diskCacheStrategy(DiskCacheStrategy.NONE);
        } else if (drawableResId != 0) {
            builder = Glide.with(context).load(drawableResId).diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            if (wrapperUri == null) {
                if (StringUtils.isEmptyOrNullStr(url)) {
                    wrapperUri = Uri.EMPTY;
                } else {
                    if (url.startsWith(File.separator)) {
                        wrapperUri = Uri.parse(SourceWrapper.file(url));
                    } else {
                        wrapperUri = Uri.parse(url);
                    }
                }
            }
            if (wrapperUri == null) {
                wrapperUri = Uri.EMPTY;
            }
            builder = Glide.with(context).load(wrapperUri);
        }

        if (scaleType != null) {
            switch (scaleType) {
                case CENTER_CROP:
                    builder = (RequestBuilder) builder.transform(new CenterCrop());
                    break;
            }
        }

        // noCache turns disk caching off for this request; otherwise both source data and
        // transformed results are cached.
        if (noCache) {
            builder = (RequestBuilder) builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            builder = (RequestBuilder) builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        if (overrideWidth > 0 && overrideHeight > 0) {
            builder = (RequestBuilder) builder.override(overrideWidth, overrideHeight);
        }
        if (priority != null) {
            switch (priority) {
                case priority:
                case LOW:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.LOW);
                    break;
                case HIGH:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.HIGH);
                    break;
                case IMMEDIATE:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.IMMEDIATE);
                    break;
                default:
                    builder = (RequestBuilder) builder.priority(com.bumptech.glide.Priority.NORMAL);
                    break;
            }
        }
        if (signature != null) {
            builder = (RequestBuilder) builder.signature(signature);
        } else {
            builder = (RequestBuilder) builder.signature(key);
        }

        if (transform != null) {
            builder = (RequestBuilder) builder.transform(transform);
        }
        // into starts the request, and Glide cancels any earlier request bound to the same view.
        builder.into(imageView);
    }

    public ImageLoader signature(Key signature) {
        this.signature = signature;
        return this;
    }

    public ImageLoader priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public ImageLoader override(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    public ImageLoader noCache() {
        this.noCache = true;
        return this;
    }

    public ImageLoader transform(BitmapTransformation bitmapTransformation) {
        this.transform = bitmapTransformation;
        return this;
    }

    public ImageLoader scaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ImageLoader url(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader uri(Uri uri) {
        this.wrapperUri = uri;
        return this;
    }

    public ImageLoader drawable(@DrawableRes int resId) {
        this.drawableResId = resId;
        return this;
    }

    public ImageLoader drawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    /**
     * Each call returns a new, empty option set; an instance keeps its state, including the
     * resolved URI, between loads.
     */
    public static ImageLoader get() {
        return new ImageLoader();
    }

    private ImageLoader() {
    }
}
