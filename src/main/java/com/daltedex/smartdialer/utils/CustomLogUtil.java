package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

public class CustomLogUtil {

    /**
     * Key points of the app's life, logged at info level so they are kept in every build.
     */
    public static void keyLog(String tag, String msg) {
        TLog.i(tag, msg);
    }
}
