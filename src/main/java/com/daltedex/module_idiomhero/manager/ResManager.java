/*
 * Resolves paths under the app's internal files directory and hands out a lazy singleton.
 * getFilesPath appends a name to getBasePath. getBasePath uses the context's files directory, and
 * falls back to a path built from the process uid and APPLICATION_ID when there is no context or
 * directory.
 */
package com.daltedex.module_idiomhero.manager;

import android.content.Context;
import android.support.annotation.Nullable;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;

public class ResManager {
    public static final String APPLICATION_ID = "com.game.matrix_idiomjianghu";

    private static volatile ResManager instance = null;

    public static String RES_VERSION = "0";
    /**
     * 获得应用文件根目录，name 不为空时返回其下的路径
     */
    public static String getFilesPath(@Nullable String name) {
        // A null or empty name returns the base directory itself: getFilesPath("res") gives
        // "<filesDir>/res", getFilesPath("") gives "<filesDir>".
        if (name == null || name.isEmpty()) {
            return getBasePath();
        }
        return getBasePath() + File.separator + name;
    }

    public static String getBasePath() {
        Context context = BaseUtil.getAppContext();
        if (context == null) {
            // Fallback of the form /data/user/<uid>/<APPLICATION_ID>/files, also used below when
            // getFilesDir returns null.
            return File.separator + "data" + File.separator + "user" + File.separator + android.os.Process.myUid() + File.separator + APPLICATION_ID + File.separator + "files";
        }
        File file = context.getFilesDir();
        if (file == null) {
            return File.separator + "data" + File.separator + "user" + File.separator + android.os.Process.myUid() + File.separator + APPLICATION_ID + File.separator + "files";
        }
        return file.getAbsolutePath();
    }

    private ResManager() {
    }

    public static ResManager getInstance() {
        if (instance == null) {
            synchronized (ResManager.class) {
                if (instance == null) {
                    instance = new ResManager();
                }
            }
        }
        return instance;
    }
}
