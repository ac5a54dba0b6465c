// Stand-in for the maker's HTTP library (DaltedexHttp): not in the repo; this one sends each request through Retrofit 2 + OkHttp 3.
package com.daltedex.android.http;

import android.app.Application;
import android.util.Log;

import com.daltedex.android.http.cache.converter.GsonDiskConverter;
import com.daltedex.android.http.cache.entity.CacheType;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the client settings (base URL, timeouts, interceptors) and starts GET/POST requests.
 * The system property NetHandler.SERVER_URL_PROPERTY, when set, wins over the base URL given to
 * setBaseUrl; it is read on every request.
 */
public final class DaltedexHttp {
    private static final String TAG = "DaltedexHttp";
    private static final long DEFAULT_TIMEOUT_MS = 60 * 1000L;

    private static volatile DaltedexHttp sInstance;

    private final Gson mGson = new Gson();
    private final List<Interceptor> mInterceptors = new ArrayList<>();
    private String mBaseUrl;
    private long mReadTimeOut = DEFAULT_TIMEOUT_MS;
    private long mWriteTimeOut = DEFAULT_TIMEOUT_MS;
    private long mConnectTimeout = DEFAULT_TIMEOUT_MS;

    // Built on first use and again whenever a setting or the effective base URL changes.
    private HttpService mService;
    private String mServiceBaseUrl;

    private DaltedexHttp() {
    }

    /** Starts from fresh settings, so that an app created again doesn't add its interceptors twice. */
    public static void init(Application app) {
        synchronized (DaltedexHttp.class) {
            sInstance = new DaltedexHttp();
        }
        Log.i(TAG, "init for " + app.getPackageName());
    }

    public static DaltedexHttp getInstance() {
        if (sInstance == null) {
            synchronized (DaltedexHttp.class) {
                if (sInstance == null) {
                    sInstance = new DaltedexHttp();
                }
            }
        }
        return sInstance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Stops a running request: its call is cancelled and its callback is not called. */
    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public synchronized DaltedexHttp setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        mService = null;
        return this;
    }

    /** CacheType has only NO_CACHE: every request goes to the network, nothing is stored. */
    public DaltedexHttp setCacheMode(CacheType cacheType) {
        return this;
    }

    public DaltedexHttp setCacheDiskConverter(GsonDiskConverter converter) {
        return this;
    }

    public synchronized DaltedexHttp addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
        mService = null;
        return this;
    }

    public synchronized DaltedexHttp setReadTimeOut(long readTimeOut) {
        mReadTimeOut = readTimeOut;
        mService = null;
        return this;
    }

    public synchronized DaltedexHttp setWriteTimeOut(long writeTimeout) {
        mWriteTimeOut = writeTimeout;
        mService = null;
        return this;
    }

    public synchronized DaltedexHttp setConnectTimeout(long connectTimeout) {
        mConnectTimeout = connectTimeout;
        mService = null;
        return this;
    }

    /** The app passes isDebug false, so no request logging is set up. */
    public DaltedexHttp debug(String tag, boolean isDebug) {
        return this;
    }

    Gson gson() {
        return mGson;
    }

    /** The Retrofit service for the current base URL. */
    synchronized HttpService service() {
        String baseUrl = System.getProperty(NetHandler.SERVER_URL_PROPERTY, mBaseUrl);
        if (mService == null || !baseUrl.equals(mServiceBaseUrl)) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
            for (Interceptor interceptor : mInterceptors) {
                client.addInterceptor(interceptor);
            }
            mService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .build()
                    .create(HttpService.class);
            mServiceBaseUrl = baseUrl;
            Log.i(TAG, "client ready, base url " + baseUrl);
        }
        return mService;
    }
}
