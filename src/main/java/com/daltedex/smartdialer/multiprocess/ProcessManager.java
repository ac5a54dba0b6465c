package com.daltedex.smartdialer.multiprocess;

import android.app.ActivityManager;
import android.content.Context;

import com.daltedex.smartdialer.utils.ProcessUtil;

import java.util.List;

/**
 * Tells which of the app's processes this is (the main one or the CtRemote one) and whether the
 * app has once come to the foreground since it started.
 */
public class ProcessManager {
    public static final String REMOTE_PROCESS_SUFFIX = ":CtRemote";
    private static ProcessManager sInst;
    private final Context mContext;
    private final String mProcessName;
    private volatile boolean mForegroundStartupFinished;

    private ProcessManager(Context context) {
        mContext = context;
        mProcessName = ProcessUtil.getCurrentProcessName(context);
    }

    public static synchronized void initialize(Context context) {
        sInst = new ProcessManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static ProcessManager getInst() {
        return sInst;
    }

    public boolean isMainProcess() {
        return mContext.getPackageName().equals(mProcessName);
    }

    public boolean isCtRemoteProcess() {
        return (mContext.getPackageName() + REMOTE_PROCESS_SUFFIX).equals(mProcessName);
    }

    /**
     * The pid of the CtRemote process, or 0 when it does not run.
     */
    public int getRemotePid() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if ((mContext.getPackageName() + REMOTE_PROCESS_SUFFIX).equals(info.processName)) {
                    return info.pid;
                }
            }
        }
        return 0;
    }

    public boolean isForegroundStartupFinished() {
        return mForegroundStartupFinished;
    }

    public void onAppForeground() {
        mForegroundStartupFinished = true;
    }

    public void onAppBackground() {
    }
}
