package com.daltedex.smartdialer.multiprocess;

import android.app.ActivityManager;
import android.content.Context;

import com.daltedex.smartdialer.utils.ProcessUtil;

/**
 * Tells which of the app's processes this is (the main one or the CtRemote one) and whether the
 * foreground start-up of this launch is over.
 */
public class ProcessManager {
    public static final String REMOTE_PROCESS_SUFFIX = ":CtRemote";
    /**
     * Replaced on each initialize call, and null until the first.
     */
    private static ProcessManager sInst;
    private final Context mContext;
    private final String mProcessName;
    private volatile boolean mForegroundStartupFinished;
    private volatile boolean mBackgroundOnce;

    private ProcessManager(Context context) {
        mContext = context;
        // Read once. A process the system does not list counts as the main one, because its name
        // falls back to the package name.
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
        // Pid 0 matches no process, so the lookup goes by name only.
        ActivityManager.RunningAppProcessInfo info = ProcessUtil.findProcess(mContext, 0, mContext.getPackageName() + REMOTE_PROCESS_SUFFIX);
        return info == null ? 0 : info.pid;
    }

    public boolean isForegroundStartupFinished() {
        return mForegroundStartupFinished;
    }

    // The start-up is the first stretch in the foreground; it is over once the app comes back from the background.
    public void onAppForeground() {
        // The first foreground after start leaves this false. Only a return from the background
        // sets it, and after that it stays true.
        if (mBackgroundOnce) {
            mForegroundStartupFinished = true;
        }
    }

    public void onAppBackground() {
        mBackgroundOnce = true;
    }
}
