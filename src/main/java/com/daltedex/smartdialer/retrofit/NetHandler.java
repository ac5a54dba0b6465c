/*
 * A process-wide singleton that owns one Retrofit instance aimed at HOST, plus static helpers that
 * forward straight to the base library's NetHandler of the same name. Only fetchAdDuration uses
 * the private Retrofit; the static helpers never touch mRetrofit, so they work without calling
 * getInst() first. The ad-duration call builds an AdService proxy and sends the token from
 * WebSearchLocalAssistant as the _token query value.
 */
package com.daltedex.smartdialer.retrofit;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.AdService;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public final class NetHandler
{
    public final static String TAG = NetHandler.class.getSimpleName();

    /**
     * Taken from the idiom.server.url system property, with the fallback used when the property is
     * unset; the service paths begin with a slash, so Retrofit resolves them against the host root
     * and drops any path part given here.
     */
    private static final String HOST = System.getProperty("idiom.server.url", "https://api.example");

    /**
     * 保证只有一个 NetHandler 实例
     */
    private static volatile NetHandler sInst = null;

    /**
     * Built once in the constructor and only read afterwards; fetchAdDuration is its only user.
     */
    private Retrofit mRetrofit;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building an instance; volatile
     * makes the fully built object visible to other threads.
     */
    public static NetHandler getInst()
    {
        if (sInst == null) {
            synchronized (NetHandler.class) {
                if (sInst == null) {
                    sInst = new NetHandler();
                }
            }
        }
        return sInst;
    }

    private NetHandler()
    {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // NONE level keeps request URLs and bodies, including the _token query values sent by the
        // services, out of the device log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        TLog.i(TAG, "http client cannot get the proxy info");
        // Reuses the base library's shared connection pool; connecting fails after 5 seconds,
        // reads and writes after 20 seconds each.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                                        .connectionPool(SharedOkHttpConnectPool.getInst())
                                        .addInterceptor(interceptor)
                                        .connectTimeout(5L, TimeUnit.SECONDS)
                                        .readTimeout(20L, TimeUnit.SECONDS)
                                        .writeTimeout(20L, TimeUnit.SECONDS)
                                        .build();
        // Gson decodes bodies into the BaseResponse types and the RxJava adapter returns calls as
        // Observables, which is what the AdService methods declare.
        mRetrofit = new Retrofit.Builder()
                            .baseUrl(HOST)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(httpClient)
                            .build();
    }

    /**
     * 根据 interface 类型创建相应的 Service
     */
    public static <S> S createService(Class<S> serviceClass)
    {
        // Goes to the base library rather than this class's Retrofit, so HOST and the timeouts set
        // above are not what configure the returned service.
        return com.daltedex.dialer.base.baseutil.net.NetHandler.createService(serviceClass);
    }

    public static String getRequest(String url)
    {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.getRequest(url);
    }

    public static String postRequest(String url, String jsonStr)
    {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.postRequest(url, jsonStr);
    }

    /**
     * Same forwarding as the one-argument overload, passing isXtouch through unchanged.
     */
    public static String getRequest(String url, boolean isXtouch)
    {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.getRequest(url, isXtouch);
    }

    public static String getUserAgent() {
        return PrefUtil.getKeyString(PrefKeys.WEBVIEW_USER_AGENT, "");
    }

    /**
     * Creates a new AdService proxy on every call; with Retrofit's RxJava adapter no request is
     * sent until the returned Observable is subscribed, but the token is read when this method
     * runs, not at subscription time.
     */
    public Observable<BaseResponse<JsonObject>> fetchAdDuration() {
        return mRetrofit.create(AdService.class).getAdDuration(WebSearchLocalAssistant.getAuthToken());
    }
}
