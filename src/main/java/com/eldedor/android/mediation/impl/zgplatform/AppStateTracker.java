package com.eldedor.android.mediation.impl.zgplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.eldedor.android.mediation.impl.zg.monitor.PackageMonitor;
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord;
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

/**
 * Follows one promoted app from download to install and open. Installs come from PackageMonitor;
 * an open is seen when the activity that showed the ad pauses after a click launched the app. The
 * download listener hears of each state on the main thread.
 */
public class AppStateTracker {

    public enum InstallState {RESUMED, PAUSED, OPEN, INSTALLED}

    public enum AppAction {INSTALL, ACTIVATE, OPEN}

    /** The material type of an app ad, as ZGEmbeddedMaterial gives it. */
    public enum Type {
        APP(107);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface DownloadListener {
        void onIdle(String packageName);

        void onReset(String packageName);

        void onInstalled(String packageName);

        void onOpened(String packageName);
    }

    /**
     * Listener callbacks are posted here, so they reach the listener on the main thread whatever
     * thread changed the state.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mPackageName;
    private final ZGRecord mRecord;
    private DownloadListener mDownloadListener;
    private InstallState installState;
    private AppAction mPendingAction;
    private boolean mInstalled;
    private boolean mOpened;

    private AppStateTracker(Builder builder) {
        mContext = ZGSDK.mContext;
        mPackageName = builder.packageName;
        // Looked up once. The name, icon and APK path stay as the newest record was at
        // construction.
        mRecord = findRecord(mPackageName);
        mInstalled = ZGUtils.isPackageInstalled(mContext, mPackageName);
        // Without a record, the app counts as not yet opened.
        mOpened = mRecord != null && mRecord.isOpened();
        if (builder.activity != null) {
            builder.activity.getApplication().registerActivityLifecycleCallbacks(new ActivityStateListener(this));
        }
        // Keyed by package name, so PackageMonitor can route this package's install to this
        // tracker.
        PackageMonitor.INSTANCE.addInstallListener(mPackageName, new InstalledStateAction(this));
    }

    /**
     * Null both for no record and for any runtime failure in the read, so a tracker can always be
     * built.
     */
    private static ZGRecord findRecord(String packageName) {
        try {
            return ZGSDK.INSTANCE.findLastRecordByPackageName(packageName);
        } catch (RuntimeException e) {
            // the record table is a hidden string, so it can't be read here
            return null;
        }
    }

    public static String getPackageName(AppStateTracker tracker) {
        return tracker.mPackageName;
    }

    /** Tells the listener the state the app is in now. */
    public static void refreshState(AppStateTracker tracker) {
        // Opened outranks installed, and installed outranks idle.
        if (tracker.mOpened) {
            tracker.mHandler.post(new OpenedCallbackRunnable(tracker));
        } else if (tracker.mInstalled) {
            tracker.mHandler.post(new InstalledCallbackRunnable(tracker));
        } else {
            tracker.mHandler.post(new IdleCallbackRunnable(tracker));
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    public DownloadListener getDownloadListener() {
        return mDownloadListener;
    }

    public InstallState getInstallState() {
        return installState;
    }

    public void setInstallState(InstallState state) {
        installState = state;
    }

    public String getTitle() {
        return mRecord == null ? null : mRecord.getAppName();
    }

    public String getIconUrl() {
        return mRecord == null ? null : mRecord.getIconUrl();
    }

    public String getDescription() {
        return mPackageName;
    }

    public Type getType() {
        return Type.APP;
    }

    public void onImpression(View view) {
        // An impression only re-reads the state; nothing is recorded for it here.
        refresh();
    }

    /** Installs the downloaded APK, or launches the installed app, as the ad promises. */
    public void onClick(View view) {
        // An installed app is launched even when its APK is also on disk.
        if (mInstalled) {
            if (ZGUtils.launchAppByPackageName(mContext, mPackageName)) {
                // OPEN when it was opened before, ACTIVATE for a first open. Either way
                // onAppOpened clears it.
                mPendingAction = mOpened ? AppAction.OPEN : AppAction.ACTIVATE;
                // Set only when the launch was started.
                installState = InstallState.OPEN;
            }
        } else if (mRecord != null && ZGUtils.checkApkFileAvailable(mRecord)) {
            ZGUtils.startInstallApk(mContext, mRecord.getApkPath());
            // Written only after the installer is started. If getUriForFile throws, no guide time
            // is recorded.
            ZGSDK.INSTANCE.onGuideInstallApk(mPackageName);
            // notifyInstalled leaves this set; checkAction(INSTALL) tells when the install is
            // done.
            mPendingAction = AppAction.INSTALL;
        }
    }

    /** The action of the last click that is not yet seen done, or null. */
    public AppAction pendingAction() {
        return mPendingAction;
    }

    /** True when the outcome of action is already seen. */
    public boolean checkAction(AppAction action) {
        if (action == null) {
            return false;
        }
        switch (AppActionSwitchMap.$SwitchMap$com$eldedor$android$mediation$impl$zg$AppStateTracker$AppAction[action.ordinal()]) {
            case 1:
                return mInstalled;
            case 2:
            case 3:
                return mOpened;
            default:
                return false;
        }
    }

    /** Asks the package manager again: an install PackageMonitor missed counts, a removal resets. */
    public void refreshInstallState() {
        boolean installed = ZGUtils.isPackageInstalled(mContext, mPackageName);
        if (installed && !mInstalled) {
            new InstalledStateAction(this).invoke();
        } else if (!installed && mInstalled) {
            // Opened is cleared too, so a reinstall starts again from installed.
            mInstalled = false;
            mOpened = false;
            // Only the listener set when the post runs is told. With none, the reset is dropped.
            mHandler.post(() -> {
                if (mDownloadListener != null) {
                    mDownloadListener.onReset(mPackageName);
                }
            });
        }
    }

    public void refresh() {
        // Posted, so the state is read on the main thread after the work already queued there.
        mHandler.post(new RefreshStateRunnable(this));
    }

    public void onAppOpened() {
        mOpened = true;
        // Clears any pending action, INSTALL included.
        mPendingAction = null;
        // The record write is queued on ZGSDK's thread and the listener call on the main thread,
        // so their order is not fixed.
        ZGSDK.INSTANCE.onActivateApp(mPackageName);
        mHandler.post(new OpenedCallbackRunnable(this));
    }

    public void notifyInstalled() {
        // mPendingAction is left as it is.
        mInstalled = true;
        mHandler.post(new InstalledCallbackRunnable(this));
    }

    public static class Builder {
        /**
         * Without setPackageName the tracker is built for a null package, which isPackageInstalled
         * reports as not installed.
         */
        private String packageName;
        private Activity activity;

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /** The activity that shows the ad; its pause after a launch counts as the app's open. */
        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Each build registers its own install listener, and its own lifecycle callbacks when an
         * activity is set.
         */
        public AppStateTracker build() {
            return new AppStateTracker(this);
        }
    }
}
