/*
 * Computes the screen diagonal in inches from the display's pixel counts and physical densities
 * per axis.
 */
package com.daltedex.smartdialer.utils;

import android.util.DisplayMetrics;

import com.daltedex.smartdialer.model.ModelManager;

public class ScreenSizeUtil {

    public static class ScreenSize {
        /** Diagonal in inches. */
        public double size;
    }

    public static ScreenSize getScreenSize() {
        DisplayMetrics dm = ModelManager.getContext().getResources().getDisplayMetrics();
        double width = dm.widthPixels / (double) dm.xdpi;
        double height = dm.heightPixels / (double) dm.ydpi;
        ScreenSize screenSize = new ScreenSize();
        // Example: 1080x1920 px at 420 dpi on both axes gives 2.57 by 4.57 in, so sqrt(6.61 +
        // 20.90) ≈ 5.24 in.
        screenSize.size = Math.sqrt(width * width + height * height);
        return screenSize;
    }
}
