package com.daltedex.smartdialer.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    /**
     * The name of the process this code runs in; the package name when the system lists none.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * "main" for the main process, else the part after the colon, e.g. "CtRemote".
     */
    public static String getCurrentProcessShortName(Context context) {
        String name = getCurrentProcessName(context);
        int colon = name.indexOf(':');
        return colon < 0 ? "main" : name.substring(colon + 1);
    }
}
