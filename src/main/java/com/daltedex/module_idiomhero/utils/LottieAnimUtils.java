/*
 * Plays Lottie animations stored in assets, where each animation is a folder holding data.json and
 * an images subfolder. Two variants install an image delegate that reads bitmaps through getBitmap
 * and sends any image whose name starts with "public_" to a shared folder instead of the
 * animation's own. The listener variant loads the composition asynchronously and plays only once
 * it arrives. getAnimationJson reads an asset file into a JSONObject.
 */
package com.daltedex.module_idiomhero.utils;

import android.animation.Animator;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieAnimUtils {
    private static final String TAG = LottieAnimUtils.class.getSimpleName();

    public static void startLottieAnim(LottieAnimationView view, String filePath) {
        startLottieAnim(view, filePath, false);
    }

    public static void startLottieAnim(LottieAnimationView view, String filePath, boolean repeat) {
        // The trailing slash is needed because the delegate concatenates this prefix directly with
        // the asset name, e.g. "anim/a" and "img_0.png" give "anim/a/images/img_0.png".
        String imageIntent = filePath + "/images/";
        String assetFile = filePath + "/data.json";

        view.setImageAssetsFolder(imageIntent);
        view.setAnimation(assetFile);
        view.loop(repeat);
        view.playAnimation();
        // The delegate replaces Lottie's own folder lookup, so the shared-folder rule applies to
        // every image this view loads.
        view.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = imageIntent + asset.getFileName();
                // shared images live in a common folder
                if (asset.getFileName().startsWith("public_")) {
                    fileName = "lottie_animations/public_images/" + asset.getFileName();
                }
                return getBitmap(fileName);
            }
        });
    }

    /**
     * No delegate is set here, so every image, including "public_" ones, is read only from the
     * animation's own images folder.
     */
    public static void startLottieAnimFromAsset(LottieAnimationView view, String filePath, boolean repeat) {
        String assetFile = filePath + "/data.json";
        String imagePath = filePath + "/images";
        view.setImageAssetsFolder(imagePath);
        view.setAnimation(assetFile);
        view.loop(repeat);
        view.playAnimation();
    }

    /**
     * Returns null when the asset is missing or cannot be decoded.
     */
    private static Bitmap getBitmap(String fileName) {
        TLog.i(TAG, "fetchBitmap int asset folder.");

        Bitmap bitmap = null;
        try {
            // Paths are relative to the assets root of the application context.
            AssetManager assetManager = BaseUtil.getAppContext().getAssets();
            InputStream is = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            TLog.e(TAG, "fetchBitmap error : " + e.getMessage());
            TLog.printStackTrace(e);
        }
        return bitmap;
    }

    public static void startLottieAnim(LottieAnimationView view, String filePath, boolean repeat, Animator.AnimatorListener listener) {
        String assetFile = filePath + "/data.json";
        // Loading is asynchronous, so the view is configured and played after this method returns.
        LottieComposition.Factory.fromAssetFileName(BaseUtil.getAppContext(), assetFile, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                // A null composition, e.g. from a missing or malformed data.json, leaves the view
                // untouched and nothing plays.
                if (composition == null) {
                    return;
                }
                view.setComposition(composition);
                view.loop(repeat);
                if (listener != null) {
                    // Each call adds another listener, so repeated calls on the same view
                    // accumulate listeners.
                    view.addAnimatorListener(listener);
                }
                view.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        String fileName = filePath + "/images/" + asset.getFileName();
                        if (asset.getFileName().startsWith("public_")) {
                            fileName = "lottie_animations/public_images/" + asset.getFileName();
                        }
                        return getBitmap(fileName);
                    }
                });
                view.playAnimation();
            }
        });
    }

    private static JSONObject getAnimationJson(String filePath) {
        try {
            StringBuilder sb = new StringBuilder();
            AssetManager assetManager = BaseUtil.getAppContext().getAssets();
            InputStream is = assetManager.open(filePath);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line = null;
            // Lines are joined without separators; JSON treats newlines as whitespace, so dropping
            // them does not change the parsed object.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            String s = sb.toString();
            JSONObject obj = new JSONObject(s);
            return obj;
        } catch (IOException e) {
            TLog.e(TAG, "load animation json error: " + e.getMessage());
            TLog.printStackTrace(e);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after either an IO or a JSON error, so callers get null rather than an
        // exception.
        return null;
    }
}
