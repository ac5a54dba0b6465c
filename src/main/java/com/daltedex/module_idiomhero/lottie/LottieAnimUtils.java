/*
 * Starts Lottie animations on a LottieAnimationView from an animation folder holding a data.json
 * file and, for images, an images subfolder. The two Rx-based methods read data.json on the io
 * scheduler and hand the parsed JSONObject to the main thread. There they set the animation,
 * looping flag and an image delegate on the view: the asset variant reads images from assets, the
 * storage variant from files. The startLottieAnim overloads instead let LottieComposition load the
 * asset asynchronously. Every image delegate here goes through the shared LottieBitmapCache and
 * asks it for a copy of the cached bitmap.
 */
package com.daltedex.module_idiomhero.lottie;

import android.animation.Animator;
import android.graphics.Bitmap;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LottieAnimUtils {

    private static final String TAG = "LottieAnimUtils";

    /**
     * Reads folder/data.json from the app assets, joins its lines and plays it on the view; folder
     * is relative to the assets root, so "anim/star" reads "anim/star/data.json" and images from
     * "anim/star/images/<fileName>".
     */
    public static void startLottieAnimFromAssets(final LottieAnimationView lottieAnimationView, final String folder, final boolean loop) {
        Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> subscriber) {
                try {
                    StringBuilder buf = new StringBuilder();
                    InputStream json = BaseUtil.getAppContext().getAssets().open(folder + "/data.json");
                    BufferedReader in =
                            new BufferedReader(new InputStreamReader(json, StandardCharsets.UTF_8));
                    String str;
                    // readLine drops the line breaks, and JSON needs none between tokens, so the
                    // joined text still parses.
                    while ((str = in.readLine()) != null) {
                        buf.append(str);
                    }
                    in.close();
                    String result = buf.toString();
                    subscriber.onNext(new JSONObject(result));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onNext(new JSONObject());
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                lottieAnimationView.setAnimation(jsonObject);
                lottieAnimationView.loop(loop);
                lottieAnimationView.playAnimation();
                // The delegate is set after playAnimation; each image the animation asks for is
                // looked up under folder/images/ in the assets through the cache, and any
                // exception yields null for that image.
                lottieAnimationView.setImageAssetDelegate(lottieImageAsset -> {
                    try {
                        return LottieBitmapCache.getInstance().get(true, folder + "/images/" + lottieImageAsset.getFileName());
                    } catch (Exception e) {
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Same flow as the asset variant, but folder is a file-system path: data.json is read with
     * FileInputStream and images are decoded from folder/images/ files.
     */
    public static void startLottieAnimFromStorage(final LottieAnimationView lottieAnimationView, final String folder, final boolean loop) {
        Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> subscriber) {
                try {
                    StringBuilder buf = new StringBuilder();
                    InputStream json = new FileInputStream(new File(folder + "/data.json"));
                    BufferedReader in =
                            new BufferedReader(new InputStreamReader(json, "UTF-8"));
                    String str;
                    while ((str = in.readLine()) != null) {
                        buf.append(str);
                    }
                    in.close();
                    String result = buf.toString();
                    subscriber.onNext(new JSONObject(result));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onNext(new JSONObject());
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                lottieAnimationView.setAnimation(jsonObject);
                lottieAnimationView.loop(loop);
                lottieAnimationView.playAnimation();
                // isAsset is false here, so the cache decodes the path with
                // BitmapFactory.decodeFile instead of opening an asset.
                lottieAnimationView.setImageAssetDelegate(lottieImageAsset ->
                        getBitmap(true, folder + "/images/" +
                                lottieImageAsset.getFileName(), false));
            }
        });
    }

    /**
     * Synchronous variant: the view itself loads folder/data.json and resolves images from
     * folder/images via setImageAssetsFolder, without the cache.
     */
    public static void startLottieAnimFromAsset(LottieAnimationView lottieAnimationView, String folder, boolean loop) {
        String path = folder + "/data.json";
        lottieAnimationView.setImageAssetsFolder(folder + "/images");
        lottieAnimationView.setAnimation(path);
        lottieAnimationView.loop(loop);
        lottieAnimationView.playAnimation();
    }

    /**
     * Passes straight to the singleton cache; needCopy true makes it return a fresh copy rather
     * than the cached instance.
     */
    private static Bitmap getBitmap(boolean needCopy, String key, boolean isAsset) {
        return LottieBitmapCache.getInstance().get(needCopy, key, isAsset);
    }

    /**
     * Reads an asset file into a JSONObject and returns null when the file can't be opened or
     * parsed; IO errors go to TLog, JSON errors only to the stack trace.
     */
    private static JSONObject getAnimationJson(String path) {
        try {
            StringBuilder result = new StringBuilder();
            InputStream json = BaseUtil.getAppContext().getAssets().open(path);
            String str;
            BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
            while ((str = in.readLine()) != null) {
                result.append(str);
            }
            in.close();
            String jsonStr = result.toString();
            return new JSONObject(jsonStr);
        } catch (IOException ioException) {
            TLog.e(TAG, "load animation json error: " + ioException.getMessage());
            TLog.printStackTrace(ioException);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return null;
    }

    /**
     * Plays once, with no listener.
     */
    public static void startLottieAnim(final LottieAnimationView lottieAnimationView, final String folder) {
        startLottieAnim(lottieAnimationView, folder, false);
    }

    /**
     * Plays with no listener.
     */
    public static void startLottieAnim(final LottieAnimationView lottieAnimationView, final String folder, boolean loop) {
        startLottieAnim(lottieAnimationView, folder, loop, null);
    }

    /**
     * Loads folder/data.json from assets through LottieComposition.Factory, whose callback sets up
     * and plays the view; a null composition leaves the view untouched.
     */
    public static void startLottieAnim(final LottieAnimationView lottieAnimationView, final String folder, boolean loop, Animator.AnimatorListener listener) {
        String path = folder + "/data.json";
        LottieComposition.Factory.fromAssetFileName(BaseUtil.getAppContext(), path, composition -> {
            if (composition == null)
                return;
            lottieAnimationView.setComposition(composition);
            lottieAnimationView.loop(loop);
            if (listener != null)
                lottieAnimationView.addAnimatorListener(listener);
            lottieAnimationView.setImageAssetDelegate(lottieImageAsset -> {
                String fileName = folder + "/images/" + lottieImageAsset.getFileName();
                // Names starting with "public_" are read from the shared
                // lottie_animations/public_images/ directory instead, e.g. "public_star.png"
                // becomes "lottie_animations/public_images/public_star.png" while "img_0.png"
                // becomes "<folder>/images/img_0.png".
                fileName = lottieImageAsset.getFileName().startsWith("public_") ? "lottie_animations/public_images/" + lottieImageAsset.getFileName() : fileName;
                return getBitmap(true, fileName, true);
            });
            // Playback starts only after the composition, loop flag, listener and image delegate
            // are all set.
            lottieAnimationView.playAnimation();
        });
    }
}
