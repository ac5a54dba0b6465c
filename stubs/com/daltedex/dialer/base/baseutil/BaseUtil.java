// Stand-in for the maker's base library BaseUtil: holds the host adapter that TPApplication installs at start-up.
package com.daltedex.dialer.base.baseutil;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;

import java.util.ArrayList;

import okhttp3.Interceptor;

public final class BaseUtil {

    /**
     * What the host application tells the base library (TPApplication builds one in initBaseUtil).
     */
    public interface IAdapter {
        Context getAppContext();

        BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder();

        RequestConfig.RequestConfigBuilder getRequestConfigBuilder();

        String getControllerResult(String path);

        LooopRequestConfig getLooopConfig();

        Object getExtraInfo(Object key);

        Object getExtraInfo(String tag);

        Interceptor getSelfInterceptor();

        ArrayList<String> getWS2ProxyAddress();

        String getSimPhoneNumber();

        boolean isDebugMode();

        boolean isDebugServer();

        boolean isStrictDebugMode();
    }

    private static volatile IAdapter sAdapter;
    private static volatile BasePackageInfo sPackageInfo;
    private static volatile RequestConfig sRequestConfig;

    private BaseUtil() {
    }

    public static void init(IAdapter adapter) {
        sAdapter = adapter;
        sPackageInfo = adapter.getBasePackageInfoBuilder().build();
        sRequestConfig = adapter.getRequestConfigBuilder().build();
    }

    public static IAdapter getAdapter() {
        return sAdapter;
    }

    /** The application context, or null before init. */
    public static Context getAppContext() {
        IAdapter adapter = sAdapter;
        Context context = adapter == null ? null : adapter.getAppContext();
        return context == null ? null : context.getApplicationContext();
    }

    public static BasePackageInfo getBasePackageInfo() {
        return sPackageInfo;
    }

    public static RequestConfig getRequestConfig() {
        return sRequestConfig;
    }

    public static boolean isDebugMode() {
        return sAdapter != null && sAdapter.isDebugMode();
    }

    public static Object getExtraInfo(String tag) {
        return sAdapter == null ? null : sAdapter.getExtraInfo(tag);
    }

    public static String getControllerResult(String path) {
        return sAdapter == null ? null : sAdapter.getControllerResult(path);
    }
}
