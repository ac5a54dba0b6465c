// Stand-in for the maker's base library NetHandler: Retrofit services and plain HTTP calls against the configured server.
package com.daltedex.dialer.base.baseutil.net;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetHandler {
    private static final String TAG = "NetHandler";
    /** The one setting for the game server; the other HTTP layer reads the same property. */
    public static final String SERVER_URL_PROPERTY = "idiom.server.url";
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8088/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile OkHttpClient sClient;
    private static volatile Retrofit sRetrofit;

    private NetHandler() {
    }

    public static String getBaseUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
    }

    /** Builds the client and Retrofit for the current base URL (again if the setting changed). */
    public static synchronized void init() {
        sClient = new OkHttpClient.Builder()
                .connectionPool(SharedOkHttpConnectPool.getInst())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(NetHandler::applyRequestConfig)
                .addInterceptor(BaseUtil.getAdapter().getSelfInterceptor())
                .build();
        sRetrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(sClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static Retrofit retrofit() {
        Retrofit retrofit = sRetrofit;
        if (retrofit == null || !retrofit.baseUrl().toString().equals(HttpUrl.get(getBaseUrl()).toString())) {
            init();
            retrofit = sRetrofit;
        }
        return retrofit;
    }

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit().create(serviceClass);
    }

    /** True when the host enabled logging in its package info. */
    public static boolean canOutputLog() {
        return BaseUtil.getBasePackageInfo().isLogEnable;
    }

    public static String getRequest(String url) {
        return execute(new Request.Builder().url(resolve(url, false)).get().build());
    }

    /** With isXtouch the URL's path and query are sent to the configured server, whatever host it names. */
    public static String getRequest(String url, boolean isXtouch) {
        return execute(new Request.Builder().url(resolve(url, isXtouch)).get().build());
    }

    public static String postRequest(String url, String jsonStr) {
        RequestBody body = RequestBody.create(JSON, jsonStr);
        return execute(new Request.Builder().url(resolve(url, false)).post(body).build());
    }

    private static HttpUrl resolve(String url, boolean toServer) {
        HttpUrl base = HttpUrl.get(getBaseUrl());
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute == null) {
            return base.resolve(url);
        }
        if (!toServer) {
            return absolute;
        }
        String query = absolute.encodedQuery();
        return base.resolve(absolute.encodedPath() + (query == null ? "" : "?" + query));
    }

    /** Sends synchronously; returns the body of a 2xx answer, else null. */
    private static String execute(Request request) {
        retrofit();
        try (Response response = sClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.w(TAG, request.url() + " -> HTTP " + response.code());
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            Log.w(TAG, request.url() + " failed: " + e);
            return null;
        }
    }

    private static Response applyRequestConfig(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        RequestConfig config = BaseUtil.getRequestConfig();
        if (!config.supportGzip) {
            builder.header("Accept-Encoding", "identity");
        }
        if (!TextUtils.isEmpty(config.webviewUserAgent)) {
            builder.header("User-Agent", config.webviewUserAgent);
        }
        return chain.proceed(builder.build());
    }
}
