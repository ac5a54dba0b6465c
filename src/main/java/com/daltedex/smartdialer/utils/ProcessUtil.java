package com.daltedex.smartdialer.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    /**
     * The app's running process with this pid or this name, or null when the system lists none.
     */
    public static ActivityManager.RunningAppProcessInfo findProcess(Context context, int pid, String name) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Matches by pid or by name; with pid 0 or a null name, only the other test
                // counts. The first match in the system's list wins.
                if (info.pid == pid || info.processName.equals(name)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * The name of the process this code runs in; the package name when the system lists none.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager.RunningAppProcessInfo info = findProcess(context, android.os.Process.myPid(), null);
        // e.g. "<package>:CtRemote" in the remote process, or the package name in the main one.
        return info == null ? context.getPackageName() : info.processName;
    }

    /**
     * "main" for the main process, else the part after the colon, e.g. "CtRemote".
     */
    public static String getCurrentProcessShortName(Context context) {
        String name = getCurrentProcessName(context);
        int colon = name.indexOf(':');
        // e.g. "<package>:CtRemote" gives "CtRemote"; a name without a colon gives "main".
        return colon < 0 ? "main" : name.substring(colon + 1);
    }
}
