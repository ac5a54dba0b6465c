/*
 * Bootstraps the application in each process. ProcessManager tells whether this is the main
 * process or the remote startup process: both get logging, BaseUtil, stat recording and model
 * setup, while any other process only logs and gets crash reporting. Crash and upgrade reporting,
 * the main-process services and the game module wait for UserPrivacyManager's privacy event, and
 * the HTTP client is set up after the superclass onCreate. The nested AppStateTracer turns
 * activity pause and resume callbacks into app-level foreground and background transitions. It
 * keeps its flags in PrefEssentialUtil and uses delayed, cancellable tasks on a shared background
 * serial queue, with a one-second grace window.
 */
package com.daltedex.smartdialer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.cache.converter.GsonDiskConverter;
import com.daltedex.android.http.cache.entity.CacheType;
import com.daltedex.android.http.interceptor.GzipRequestInterceptor;
import com.daltedex.base.tplog.TLog;
import com.daltedex.business.base.BBaseDaemonApplication;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BasePackageInfo;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.BackgroundTimer;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ubt.TracerLifeCycleDecorator;
import com.daltedex.dialer.base.ubt.TracerWrapper;
import com.daltedex.eden.UploadInBack;
import com.daltedex.eden.mdid.OaidManager;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.metis.AbsMetisAssist;
import com.daltedex.metis.Metis;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.crosswords.net.OkHttpRequestInterceptor;
import com.daltedex.smartdialer.appkit.CrashReportManager;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;
import com.daltedex.smartdialer.devconsole.utils.CpuUtil;
import com.daltedex.smartdialer.listener.AccountListener;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.tools.Activator;
import com.daltedex.smartdialer.tools.PermissionWrapper;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.UsageAssist;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.utils.PluginUtil;
import com.daltedex.smartdialer.utils.ProcessUtil;
import com.daltedex.smartdialer.utils.TransferPerfEssentialData;
import com.daltedex.smartdialer.utils.debug.MonitorHandler;
import com.daltedex.smartdialer.utils.debug.TAsyncTask;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.usage.UsageRecorder;
import com.game.matrix_idiomjianghu.R;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimerTask;

import okhttp3.Interceptor;

/**
 * Application entry point for every process. The fixed package id, version code and build type
 * below are repeated in several places, so a change to one must be made in all of them.
 */
public class TPApplication extends BBaseDaemonApplication
{
    private static final String TAG = "TPApplication";

    private static final String BUGLY_TAG = "BUGLY_" + "TPApplication";

    /**
     * Serial key shared by every background task this class posts, including AppStateTracer's flag
     * writes and delayed checks.
     */
    private static String BACKGROUND_TASK_SERIAL = "TPApplication";

    /**
     * Stays 0 unless another class sets it; onCreate records it only in the main process and only
     * when it is positive.
     */
    private static long sInstallDexTimestamp = 0;

    /**
     * TLog configuration built once; the null check in initBaseUtil keeps a repeated call from
     * rebuilding it and re-initialising TLog.
     */
    private static TLog.Config sConfig = null;

    /**
     * Fixed id; it must match the packageName given to BaseUtil in initBaseUtil.
     */
    @Override
    public String getApplicationId() {
        return "com.game.matrix_idiomjianghu";
    }

    /**
     * Same value as the versionCode passed to BasePackageInfo and the one printed in
     * initMainBaseProcess; keep all three in step.
     */
    public static int getCurVersionCode() {
        return 6668;
    }

    /**
     * Set as the first step of onCreate and read by logKeyPoint, the BaseUtil adapter and the
     * static getAppContext; it is null before onCreate runs.
     */
    private static Context sAppCtx;

    @Override
    public void onCreate()
    {
        // Must be assigned before anything else because logKeyPoint and the BaseUtil adapter read
        // it during the steps below.
        sAppCtx = this;
        // ProcessManager has to be initialised before isMainProcess or isCtRemoteProcess can be
        // asked.
        ProcessManager.initialize(this);
        boolean mainProcess = ProcessManager.getInst().isMainProcess();
        boolean startupProcess = ProcessManager.getInst().isCtRemoteProcess();
        // Only the main and remote startup processes get the shared base setup; any other process
        // skips it but still reaches the crash-report step below.
        if (mainProcess || startupProcess) {
            initBaseUtil();
            StatRecorder.initialize(StatConst.USAGE_TYPE, new UsageAssist(), ChannelCodeUtils.isGoogleChannel());
            ModelManager.initialize(this);
            TAsyncTask.init();
        }

        // The main process runs its pre-consent setup here, while every other process only writes
        // a key-point log line.
        if (mainProcess) {
            initMainBaseProcess();
        } else {
            logKeyPoint("onCreate");
        }

        if (mainProcess || startupProcess) {
            final Application application = this;
            // The work is registered as a callback instead of running now, so Bugly and the
            // main-process services start only once the privacy event fires. mainProcess is
            // captured, so the startup process gets Bugly alone.
            UserPrivacyManager.getInstance().registerUserPrivacyEvent(() -> {
                TLog.i("UserPrivacyManager", "main process got privacy event.");
                initBugly();
                if (mainProcess) {
                    BbaseConfigImpl.initBbase();
                    MonitorHandler.getInst().initialize(application);
                    initMainExtraProcess();
                }
            });
        }

        // Page-enter timestamps are cleared on each process start before this launch's timestamps
        // are recorded.
        PerformanceMonitor.clearPageEnterTimestamp();

        if (mainProcess && sInstallDexTimestamp > 0) {
            PerformanceMonitor.recordTimestamp("dexInstall", sInstallDexTimestamp);
        }
        PerformanceMonitor.recordTimestamp("tpApplication", System.currentTimeMillis());

        // The superclass onCreate runs only after the processes are set up and the privacy
        // listener is registered. CrashReportManager and DaltedexHttp are initialised after it.
        super.onCreate();

        // Crash reporting is set up in every process, but the HTTP client only in the main
        // process.
        CrashReportManager.getInst().initialize(this);
        if (mainProcess) {
            initDaltedexHttp();
        }


    }

    /**
     * Pre-consent main-process work. It logs build details, checks essential-data transfer and
     * initialises the permission wrapper, all synchronously on the calling thread.
     */
    private void initMainBaseProcess()
    {
        final String buildType = "release";
        // buildType is the literal "release", so isDebug is always false here; it is only used in
        // the log line.
        final boolean isDebug = buildType.contains("debug");
        final String timestampStr = "2021-01-26 22:19:24";
        // %4d pads the version to four characters, which 6668 already fills.
        logKeyPoint(String.format("onCreate.  appVersion=[%4d] buildType=[%s] isDebug=[%b] buildTime=[%s]", 6668, buildType, isDebug, timestampStr));

        TLog.i("PerformanceMonitor", "TPApplication.onCreate.begin");

        TransferPerfEssentialData.checkTransferData();
        PermissionWrapper.init();
    }

    /**
     * Main-process setup that runs only after the privacy event. It wires up services, lifecycle
     * tracking, the game module, experiments, statistics and the periodic upload.
     */
    private void initMainExtraProcess() {

        ModelManager.setupEnvironment(sAppCtx);


        AndroidOAdapter.bindAllService(this);
        AndroidOHandler.getInst().init(this);


        // The tracer is registered before initCheck so that the first onActivityResumed can cancel
        // the pending init check.
        AppStateTracer appStateTracer = new AppStateTracer();
        registerActivityLifecycleCallbacks(appStateTracer);
        MonitorHandler.getInst().checkStart();

        AccountUtil.registerListener( new AccountListener() );

        // Schedules CheckAppInitStatusRunnable one second later; if no activity has resumed by
        // then, the app is reported as background.
        appStateTracer.initCheck();
        // On an IO thread, records the CPU time of the main and remote processes as a baseline. It
        // also resets the tracer's stored keys to their starting values: not foreground, zero
        // timestamps and change index 0.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long cputime_main = CpuUtil.getProcCpuTime(android.os.Process.myPid());
                long cputime_remote = CpuUtil.getProcCpuTime(ProcessManager.getInst().getRemotePid());
                TLog.i(TAG, "app.init  cputime_main=[%d] cputime_remote=[%d]", cputime_main, cputime_remote);
                PrefEssentialUtil.setKey("app_enter_foreground_timestamp", 0L);
                PrefEssentialUtil.setKey("app_status", false);
                PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());
                PrefEssentialUtil.setKey("activity_status", false);
                PrefEssentialUtil.setKey("app_enter_foreground_nanos", 0L);
                PrefEssentialUtil.setKey("app_enter_background_nanos", 0L);
                PrefEssentialUtil.setKey("app_last_cputime_main", cputime_main);
                PrefEssentialUtil.setKey("app_last_cputime_remote", cputime_remote);
                PrefEssentialUtil.setKey("app_launch_id", PerformanceMonitor.getLaunchId());
                PrefEssentialUtil.setKey("app_status_change_index", 0);
                if ("release".equals("debug") || "release".equals("daily")) {
                    PrefEssentialUtil.setKey("internal_user", true);
                    TLog.i(TAG, "internal user!");
                }
            }
        }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);

        TLog.i("PerformanceMonitor", "TPApplication.onCreate.end");

        PluginUtil.prepare();
        PerformanceMonitor.recordTimestamp("tpApplicationEnd", System.currentTimeMillis());

        // Ezalter is initialised after the other setup here and before the game module, whose
        // ezTrigger and ezGetValue callbacks go through EzalterUtil.
        initEzalter();

        AdGateUtil.checkState();
        // Bridges the game module to app services: channel code, in-app browser, ad gate, Ezalter
        // experiments and Controller decisions.
        IdiomHeroEntry.init(new IdiomHeroEntry.IdiomCallback() {
            @Override
            public String getChannelCode() {
                return ChannelCodeUtils.getChannelCode(sAppCtx);
            }

            @Override
            public void launchWebView(String url) {
                // The browser is started from the application context, which is not an Activity,
                // so Android requires FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(sAppCtx, BrowserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("target_forward_url", url);
                sAppCtx.startActivity(intent);
            }

            @Override
            public boolean shouldShowAd() {
                return AdGateUtil.isAdOpen();
            }

            @Override
            public void ezTrigger(ArrayList<String> divId) {
                EzalterUtil.triggerDiv(divId);
            }

            @Override
            public String ezGetValue(String key, String def) {
                return EzalterUtil.getValue(key, def);
            }

            @Override
            public int getFullScAdInterval() {
                return Controller.getFullScreenAdInterval();
            }

            @Override
            public String getControllerResult(String key) {
                return Controller.getCallerControllerValue(key);
            }

            @Override
            public boolean canShow(String modulePath) {
                return Controller.canShow(modulePath);

            }

            @Override
            public boolean shouldShowPolicyDialog() {
                // The game module is always told not to show its policy dialog.
                return false;
            }
        });

        // Metis is given the startup activity's class name, and its statistic events are forwarded
        // to UsageRecorder.
        Metis.getInstance().init(this, TPDStartupActivity.class.getName(), new AbsMetisAssist() {
            @Override
            public void onStatisticRecord(String eventName, String eventId, Map<String, Object> values) {
                UsageRecorder.record(eventName, eventId, values);
            }
        });
        // The tracer is initialised for the main process before its lifecycle decorator is
        // registered.
        TracerWrapper.init(this, "main");
        registerActivityLifecycleCallbacks(new TracerLifeCycleDecorator());

        AdLimitUtil.fetchAdDuration();
        //OAID for Advertisement
        OaidManager.init(this);
        OaidManager.requestOaid(this, false);

        // The first upload check runs after 15 000 ms, then every 30 000 ms. The auth token is
        // read on each run, so a token obtained later is used from the next tick.
        BackgroundTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                UploadInBack.getInstance().checkAndUpload(AccountUtil.getAuthToken(), false);
            }
        }, 15 * 1000L, 30 * 1000L);
    }

    /**
     * Configures the DaltedexHttp singleton with no caching, a Gson disk converter, gzip requests
     * and debug logging off. The read, connect and write timeouts are each 600 * 1000 = 600 000
     * ms, which is ten minutes.
     */
    private void initDaltedexHttp() {
        // init must run before getInstance is used on the next line.
        DaltedexHttp.init(this);
        String baseUrl = "http://api.service.example/";
        DaltedexHttp.getInstance().setBaseUrl(baseUrl)
                .setCacheMode(CacheType.NO_CACHE)
                .setCacheDiskConverter(new GsonDiskConverter())
                .addInterceptor(new GzipRequestInterceptor())
                .setReadTimeOut(600 * 1000L)
                .setConnectTimeout(600 * 1000L)
                .setWriteTimeOut(600 * 1000L)
                .debug("IdiomHttp", false);
    }

    /**
     * Sets up TLog once, then hands BaseUtil an adapter that supplies context, package details,
     * request settings and controller lookups, and finally starts NetHandler.
     */
    private void initBaseUtil()
    {
        if (sConfig == null) {
            // Console output is logged at DEBUG with a minimum of INFO, and the file at VERBOSE
            // with a minimum of INFO; the file path is relative, without a leading slash.
            sConfig = TLog.createConfig()
                    .setConsoleLogLevel(Log.DEBUG)
                    .setFileLogLevel(Log.VERBOSE)
                    .setConsoleLogLevelMin(Log.INFO)
                    .setFileLogLevelMin(Log.INFO)
                    .setFileMaxSize(1L)
                    .setEnableTinyFormat(14)
                    .setFilePath("sdcard/tplog/baseutil.log")
                    .setConsoleUnifiedTag("baseutil");
            TLog.initialize(this, sConfig);
        }

        // BaseUtil calls back into this adapter. Most methods return fixed values, and
        // getExtraInfo(String) is also used to launch activities.
        BaseUtil.init(new BaseUtil.IAdapter(){

            @Override
            public Context getAppContext()
            {
                return sAppCtx;
            }

            @Override
            public BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder()
            {
                // A new builder is returned on each call, with the package name, version code and
                // build type matching the constants used elsewhere in this class.
                return new BasePackageInfo.BasePackageInfoBuilder()
                        .packageName("com.game.matrix_idiomjianghu")
                        .versionCode(6668)
                        .channelCode(ChannelCodeUtils.getChannelCode(TPApplication.this))
                        .buildType("release")
                        .logToFile(false)
                        .isLogEnable(false)
                        .appName("daltedex.idiomjianghu.android.matrix")
                        .weixinAppId("YOUR_WEIXIN_APP_ID")
                        .appGroup("game.jianghu")
                        .sdDirName("com.game.matrix_idiomjianghu");
            }

            @Override
            public RequestConfig.RequestConfigBuilder getRequestConfigBuilder()
            {
                // The WebView user agent is read from PrefUtil on each call, falling back to an
                // empty string when none is stored.
                return new RequestConfig.RequestConfigBuilder()
                        .supportGzip(true)
                        .webviewUserAgent(PrefUtil.getKeyString("webview_user_agent", "") );
            }

            @Override
            public String getControllerResult(String path)
            {
                return Controller.getInst().getResult(path);
            }

            @Override
            public LooopRequestConfig getLooopConfig() {
                return null;
            }

            @Override
            public Object getExtraInfo(Object key) {
                return null;
            }

            // Tags act as commands, and the method always returns null. The three checks are
            // independent, and an unknown tag does nothing.
            @Override
            public Object getExtraInfo(String tag) {

                if(TextUtils.equals(tag,"withdraw_goto_lottery_earn_chance")){
                    Context context = getAppContext();
                    // Only NEW_TASK is used here, because the start comes from the application
                    // context.
                    Intent intent = new Intent(context, LotteryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                if(TextUtils.equals(tag,"withdraw_goto_idiom_question")){
                    Context context = getAppContext();
                    Intent intent =new Intent(context,TPDTabActivity.class);
                    // CLEAR_TOP brings up an existing TPDTabActivity and finishes the activities
                    // above it, rather than stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                if (TextUtils.equals(tag, "event_start_main_activity")) {
                    Context context = getAppContext();
                    Intent intent = new Intent(context, TPDTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                return null;
            }

            @Override
            public Interceptor getSelfInterceptor() {
                return new OkHttpRequestInterceptor();
            }

            // BaseUtil gets an empty proxy list, an empty SIM number, and false for all three
            // debug flags below.
            @Override
            public ArrayList<String> getWS2ProxyAddress() {
                return new ArrayList<>();
            }

            @Override
            public String getSimPhoneNumber() {
                return "";
            }

            @Override
            public boolean isDebugMode() {
                return false;
            }

            @Override
            public boolean isDebugServer() {
                return false;
            }

            @Override
            public boolean isStrictDebugMode() {
                return false;
            }
        });

        // Runs after BaseUtil.init, so the adapter is already registered when NetHandler starts.
        NetHandler.init();
    }

    /**
     * Returns the Application stored by onCreate, or null if called before onCreate has run.
     */
    public static Context getAppContext()
    {
        return sAppCtx;
    }

    /**
     * True below API 21 and from API 23 up. On API 21 and 22 it is true only in the main or remote
     * startup process, so a third process on API 22 gets false.
     */
    private boolean enableBugly()
    {
        return Build.VERSION.SDK_INT < 21
                || Build.VERSION.SDK_INT >= 23
                || ProcessManager.getInst().isMainProcess()
                || ProcessManager.getInst().isCtRemoteProcess();
    }

    /**
     * Bugly setup runs on a TAsyncTask background thread, then MonitorHandler is asked to check
     * its start.
     */
    private void initBugly()
    {
        if (!enableBugly()) {
            return;
        }

        new TAsyncTask(){
            @Override
            protected Object doInBackground(Object[] params) {
                doInitBugly(sAppCtx);
                MonitorHandler.getInst().checkStart();
                return null;
            }
        }.execute();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AndroidOHandler.getInst().unregisterReceiver();
    }

    /**
     * Builds the crash strategy: the main process gets a crash callback, and the stored user id is
     * attached in the main and startup processes. The upgrade settings are applied before
     * Bugly.init.
     */
    private void doInitBugly(Context ctx)
    {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);
        boolean mainProcess = ProcessManager.getInst().isMainProcess();
        if (mainProcess) {
            strategy.setUploadProcess(true);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback(){
                @Override
                public java.util.Map onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    // The extra map returned to the crash handler is always empty.
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    return map;
                }

                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                    // getBytes with a charset name declares a checked
                    // UnsupportedEncodingException, so the catch returns null instead of throwing.
                    try{
                        return "Extra data.".getBytes("UTF-8");
                    }catch(Exception e){
                        return null;
                    }
                }

            });
        }
        // The final upload flag equals mainProcess, so non-main processes end with it false.
        strategy.setUploadProcess(mainProcess);

        boolean startupProcess = ProcessManager.getInst().isCtRemoteProcess();
        if (mainProcess || startupProcess) {
            String userId = PrefEssentialUtil.getKeyString("account_user_id", "");

            // An empty stored id is skipped, so no blank user id is set.
            if (!TextUtils.isEmpty(userId)) {
                CrashReport.setUserId(userId);
            }
        }

        BuglyStrategy buglyStrategy = new BuglyStrategy();
        buglyStrategy.setAppChannel(ChannelCodeUtils.getChannelCode(ctx));
        // Version string is the fixed prefix followed by the value read from the manifest
        // metadata.
        buglyStrategy.setAppVersion("6.6.6.8_" + ManifestMetaInfoUtil.getBuglyVersion(ctx));
        // The Beta fields are filled in before Bugly.init so they are already in place when
        // initialisation runs.
        initBuglyUpgrade();
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    /**
     * Upgrade dialogs may only appear over TPDTabActivity. Download and upgrade outcomes are
     * recorded under "path_bugly_upgrade", while the no-version and upgrading states are only
     * logged.
     */
    private void initBuglyUpgrade()
    {
        Beta.canShowUpgradeActs.add(TPDTabActivity.class);
        Beta.autoInit = true; //设置在初始化的时候会自动check版本信息，默认为false
        Beta.largeIconId = R.drawable.icon_dialer; //设置大的icon，在App_icon中查看
        Beta.smallIconId = R.drawable.shortcut_icon; //设置小的icon，同上
        // Each download stage records its own event name so receive, complete and fail can be told
        // apart.
        Beta.downloadListener = new DownloadListener() {

            @Override
            public void onReceive(DownloadTask task) {
                Log.d(TAG, "downloadListener receive apk file");
                com.daltedex.smartdialer.usage.StatRecorder.recordEvent("path_bugly_upgrade", "upgrade_download_receive");
            }

            @Override
            public void onCompleted(DownloadTask task) {
                Log.d(TAG, "downloadListener download apk file success");
                com.daltedex.smartdialer.usage.StatRecorder.recordEvent("path_bugly_upgrade", "upgrade_download_complete");
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                Log.d(TAG, "downloadListener download apk file fail");
                com.daltedex.smartdialer.usage.StatRecorder.recordEvent("path_bugly_upgrade", "upgrade_download_fail");
            }
        };
        // onDownloadCompleted records "upgrade_download_complete_2", so it is not confused with
        // the download listener's complete event.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeFailed(boolean isManual) {
                Log.d(TAG, "upgradeStateListener upgrade fail");
                com.daltedex.smartdialer.usage.StatRecorder.recordEvent("path_bugly_upgrade", "upgrade_fail");
            }

            @Override
            public void onUpgradeSuccess(boolean isManual) {
                Log.d(TAG, "upgradeStateListener upgrade success");
                com.daltedex.smartdialer.usage.StatRecorder.recordEvent("path_bugly_upgrade", "upgrade_success");
            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
                Log.d(TAG, "upgradeStateListener upgrade has no new version");
            }

            @Override
            public void onUpgrading(boolean isManual) {
                Log.d(TAG, "upgradeStateListener upgrading");
            }

            @Override
            public void onDownloadCompleted(boolean isManual) {
                Log.d(TAG, "upgradeStateListener download apk file success");
                com.daltedex.smartdialer.usage.StatRecorder.recordEvent("path_bugly_upgrade", "upgrade_download_complete_2");
            }
        };
    }

    /**
     * Prints the bracketed process short name right-aligned to width 15, then "###" and the
     * message. A short name of "main" becomes "[main]", six characters padded with nine spaces. It
     * is static so AppStateTracer can call it.
     */
    private static void logKeyPoint(String log){

        CustomLogUtil.keyLog(TAG, String.format("%15s ### %s", String.format("[%s]", ProcessUtil.getCurrentProcessShortName(sAppCtx)), log));
    }

    /**
     * Starts the Ezalter client with the app name, the device identifier and one div id, then
     * sends the auth token if one exists. With no token it only writes a warning.
     */
    private void initEzalter() {
        String appName = Constants.MATRIX_APP_NAME;
        String identifier = Activator.getUniqueIdentifier();
        TLog.d("Ezalter", "app identifier: " + identifier);
        ArrayList<String> divIds = new ArrayList<>();
        divIds.add("div_zhuitou_dialog_update_210121");
        EzalterClient.getInstance().initialize(this, appName, identifier, "", divIds);

        String authToken = AccountUtil.getAuthToken();
        if (!TextUtils.isEmpty(authToken)) {
            // A missing activate_type defaults to "new", so a first run is reported as NEW and any
            // other stored value as UPGRADE.
            String activateType = PrefUtil.getKeyString("activate_type", "new");
            EzalterClient.getInstance().triggerTokenUpdate(authToken, EzalterClient.ActivateRegion.CN,
                    TextUtils.equals(activateType, "new") ? EzalterClient.ActivateType.NEW : EzalterClient.ActivateType.UPGRADE);
        } else {
            TLog.w("Ezalter", "token is empty now");
        }
    }

    /**
     * Keeps two stored flags: activity_status means an activity is resumed, and app_status means
     * the app is in the foreground. A resume marks the activity and enters the foreground at once
     * if the app was in the background. A pause clears the activity and schedules a check one
     * second later, so moving from one activity to the next does not flip the app state.
     */
    static class AppStateTracer implements ActivityLifecycleCallbacks
    {
        /**
         * One-second grace window used both by the init check and by the background check after a
         * pause.
         */
        private final long MAX_TRANSITION_TIME = 1 * 1000L;
        private final String CHECK_APP_INIT_STATUS_TASK_ID =  "check_app_init_status";
        private final String CHECK_APP_STATUS_TASK_ID =  "check_app_status";
        /**
         * Delay before a background entry during startup is recorded, which gives the user five
         * seconds to return.
         */
        private final long ENTER_BG_TIME_DELAY_CHECK_MILLS = 5 * 1000L;
        private final String ENTER_BG_TIME_TASK_ID = "enter_bg_time";
        private final String ENTER_BG_TIME_SERIAL_ID = ENTER_BG_TIME_TASK_ID;

        private String mCurrentActivityName;
        /**
         * Holds the resumed activity only from its resume until its pause.
         */
        private Activity mCurrentActivity;
        private Runnable mCheckAppBackgroundRunnable = new CheckAppBackgroundRunnable();
        private Runnable mStartupEnterBackgroundRunnable = new StartupEnterBackgroundRunnable();
        /**
         * True from initCheck until the first resume cancels the init check.
         */
        private boolean mShouldCheckInitTask = false;
        private final static HashSet<String> PASSIVE_HOME_OTS_SET = new HashSet<String>(){{
            add(TPDTabActivity.class.getName());
        }};

        private boolean mNoQuickExit = false;
        private boolean mIsOnCreate = false;
        /**
         * Wall-clock time of a background entry during startup, read five seconds later by
         * StartupEnterBackgroundRunnable.
         */
        private long mEnterBackgroudTime = 0;

        void initCheck()
        {
            mShouldCheckInitTask = true;
            BackgroundExecutor.execute(new CheckAppInitStatusRunnable(), CHECK_APP_INIT_STATUS_TASK_ID, MAX_TRANSITION_TIME, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
        }

        @Override
        public void onActivityResumed(final Activity activity)
        {
            logKeyPoint(String.format("onActivityResumed  className=[%s]", activity.getClass().getName()));

            mCurrentActivity = activity;
            mCurrentActivityName = activity.getClass().getName();

            // The first resume cancels the pending init check so the app is not reported as
            // background.
            if (mShouldCheckInitTask) {
                BackgroundExecutor.cancelAll(CHECK_APP_INIT_STATUS_TASK_ID, false);
                mShouldCheckInitTask = false;
            }

            MonitorHandler.getInst().checkStart();

            // Cancels a pending background check. For example, a pause at t=0 schedules a check at
            // t=1000; a resume at t=300 removes it, so the app stays foreground.
            BackgroundExecutor.cancelAll(CHECK_APP_STATUS_TASK_ID, false);
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The activity flag is set before the test, and if the app is already
                    // foreground, as in a quick switch, nothing more happens.
                    setActivityForeground(true);
                    if (isAppForeground()) {
                        return;
                    }
                    onAppEnterForeground();
                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
        }

        @Override
        public void onActivityPaused(final Activity activity)
        {
            logKeyPoint(String.format("onActivityPaused  className=[%s]", activity.getClass().getName()));
            // Cleared at once on the calling thread, while the stored flag is updated on the
            // background queue.
            mCurrentActivity = null;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    setActivityForeground(false);
                    // If the app was not foreground, no background check is scheduled.
                    if (!isAppForeground()) {
                        return;
                    }
                    // Posted under CHECK_APP_STATUS_TASK_ID so that onActivityResumed can cancel
                    // it during the grace window.
                    BackgroundExecutor.execute(mCheckAppBackgroundRunnable, CHECK_APP_STATUS_TASK_ID, MAX_TRANSITION_TIME, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);


                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
            logKeyPoint(String.format("onActivityCreated  className=[%s]", activity.getClass().getName()));
            // The memory monitor is told about each activity creation here and each destruction in
            // onActivityDestroyed.
            MemoryMonitor.getInst().onActivityCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
            logKeyPoint(String.format("onActivityStopped  className=[%s]", activity.getClass().getName()));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
            logKeyPoint(String.format("onActivityDestroyed  className=[%s]", activity.getClass().getName()));
            MemoryMonitor.getInst().onActivityDestroyed(activity);
        }

        private void setActivityForeground(boolean foreground)
        {
            PrefEssentialUtil.setKey("activity_status", foreground);
        }

        private boolean isActivityForeground()
        {
            return PrefEssentialUtil.getKeyBoolean("activity_status", false);
        }

        /**
         * Writes only on a real change, updating the change time in nanoseconds and the flag; a
         * repeated call with the same value does nothing.
         */
        private void setAppForeground(boolean foreground)
        {
            if (isAppForeground() != foreground) {
                PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());

                PrefEssentialUtil.setKey("app_status", foreground);
                TLog.i(TAG, "setAppForeground_" + foreground + " mCurrentActivityName : " + mCurrentActivityName);
            }
        }

        private boolean isAppForeground()
        {
            return PrefEssentialUtil.getKeyBoolean("app_status", false);
        }

        /**
         * Before foreground startup finishes, a pending startup-background record is cancelled.
         * The start timestamp is stored only when none is set, so the earliest entry is kept.
         */
        private void onAppEnterForeground()
        {
            logKeyPoint(" -------------- onAppEnterForeground");
            setAppForeground(true);

            if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                BackgroundExecutor.cancelAll(ENTER_BG_TIME_TASK_ID, false);
            }

            long enterForegroundTimestamp = PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0L);
            if (enterForegroundTimestamp <= 0) {
                PrefEssentialUtil.setKey("app_enter_foreground_timestamp",System.currentTimeMillis());
            }
            notifyAppStateForAndes(true);
            ProcessManager.getInst().onAppForeground();
            PerformanceMonitor.onAppForeground();
            CrashReportManager.getInst().onAppForeground();
        }

        /**
         * During startup, schedules a record five seconds ahead. It then reports the foreground
         * duration in whole seconds, sends usage stats and clears the passive flag.
         */
        private void onAppEnterBackground()
        {
            logKeyPoint(" ------ onAppEnterBackground");
            setAppForeground(false);

            if (!ProcessManager.getInst().isForegroundStartupFinished()) {

                mEnterBackgroudTime = System.currentTimeMillis();
                BackgroundExecutor.execute(mStartupEnterBackgroundRunnable, ENTER_BG_TIME_TASK_ID, ENTER_BG_TIME_DELAY_CHECK_MILLS, ENTER_BG_TIME_SERIAL_ID, BackgroundExecutor.ThreadType.IO);
            }

            long enterForegroundTimestamp = PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0L);
            if(enterForegroundTimestamp > 0){
                // Integer division truncates. Entering at 10 000 ms and leaving at 75 500 ms gives
                // 65 500 / 1000 = 65 seconds.
                long foregroundTime = (System.currentTimeMillis() - enterForegroundTimestamp) / 1000;
                // A missing key counts as passive, and the key is deleted at the end of this
                // method, so each foreground session starts from that default.
                boolean passive = PrefEssentialUtil.getKeyBoolean("is_passive_active", true);
                // Resetting to 0 lets the next onAppEnterForeground store a fresh start time.
                PrefEssentialUtil.setKey("app_enter_foreground_timestamp",0L);
                logKeyPoint(String.format("foregroundTime=[%d] passive=[%b]", foregroundTime, passive));
                Map<String, Object> datas = new HashMap<>();
                datas.put("second", foregroundTime);
                datas.put("passive", passive);
                com.daltedex.smartdialer.usage.StatRecorder.record("app_keep_forground_active", datas);
            }
            // Records usage id "099" and sends the pending statistics immediately.
            com.daltedex.smartdialer.usage.StatRecorder.record("path_usage_sequence", "usage_id", "099");
            com.daltedex.smartdialer.usage.StatRecorder.realTimeSend();

            notifyAppStateForAndes(false);
            ProcessManager.getInst().onAppBackground();
            PerformanceMonitor.onAppBackground();
            PrefEssentialUtil.deleteKey("is_passive_active");
            CrashReportManager.getInst().onAppBackground();
        }

        /**
         * If no activity has resumed one second after initCheck, ProcessManager and
         * PerformanceMonitor are told the app is in the background. app_status is left unchanged
         * and no duration stats are recorded.
         */
        private class CheckAppInitStatusRunnable implements Runnable
        {
            @Override
            public void run() {
                if (!isActivityForeground()) {
                    ProcessManager.getInst().onAppBackground();
                    PerformanceMonitor.onAppBackground();
                }
            }
        }


        /**
         * Re-reads the activity flag when it runs, so a resume that came in after scheduling keeps
         * the app in the foreground.
         */
        private class CheckAppBackgroundRunnable implements Runnable
        {
            @Override
            public void run() {
                if (isActivityForeground()) {
                    return;
                }
                onAppEnterBackground();
            }
        }

        /**
         * Records the saved background time only if foreground startup has still not finished five
         * seconds after the app left the foreground.
         */
        private class StartupEnterBackgroundRunnable implements Runnable
        {
            @Override
            public void run() {
                if (!ProcessManager.getInst().isForegroundStartupFinished()) {

                    PerformanceMonitor.recordTimestamp("startupEnterBackground", mEnterBackgroudTime);
                }

            }
        }
        private void notifyAppStateForAndes(boolean foreground) {

        }
    }
}
