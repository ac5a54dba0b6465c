/*
 * Adds signatures to selected API calls inside an OkHttp interceptor chain. intercept checks the
 * encoded path against SIGN_PATH_SET; matching POSTs go through doSign, matching requests of other
 * methods go through addVersion, and all other paths are forwarded untouched. doSign appends _sign
 * from ApiService.createSign, plus _ts and version when absent, then reads the response envelope.
 * On 4006 it retries once with the server's timestamp, and on 4003 it calls
 * AccountUtil.validateCookie.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

public class OkHttpRequestInterceptor implements Interceptor {
    private static final String SIGN_PARAM_NAME = "_sign";
    private static final String TS_PARAM_NAME = "_ts";

    private static final String UTF8 = "UTF-8";
    private static final String PARAM_VERSION = "version";

    /**
     * Entries are compared as exact strings with HttpUrl.encodedPath, so each must start with a
     * slash and carry no host, query or trailing slash.
     */
    private static final Set<String> SIGN_PATH_SET = new HashSet<String>() {
        {
            add(ApiConfig.URL_COMPLETE_MISSION);
            add(ApiConfig.URL_RECEIVE_COINS);
            add(ApiConfig.URL_MONEY_TREE);
            add(ApiConfig.URL_ALIPAY_ACCOUNT);
            add(ApiConfig.URL_COIN_HISTORY);
            add(ApiConfig.URL_LAST_MISSION);
            add(ApiConfig.URL_REQUEST_WITHDRAW);
            add(ApiConfig.URL_SIGN_INFO);
            add(ApiConfig.URL_USER_INFO);
            add(ApiConfig.URL_WITHDRAW_HISTORY);
            add(ApiConfig.URL_WITHDRAW_INFO);
            add(ApiConfig.URL_WATCH_VIDEO);
            add(ApiConfig.URL_COUPON_WATCH_VIDEO);
            add(ApiConfig.URL_DOWN_COUPON_WATCH_VIDEO);
            add(ApiConfig.URL_FIVE_COUPON_ADD);
            add(ApiConfig.URL_WITHDRAW_INFO_NEW);
            add(ApiConfig.URL_REQUEST_WITHDRAW_NEW);
            add(ApiConfig.URL_ADD_COINS);
            add("/yellowpage_v3/matrix_general/idiom_master/benefit/award");
            add("/yellowpage_v3/matrix_general/idiom_master/common/upload_user_info");
            add(ApiConfig.URL_COUPON_AND_COIN);
        }
    };
    private static final String TAG = "interceptor";

    private static boolean needSign(String path) {
        if (SIGN_PATH_SET.contains(path)) {
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl url = original.url();
        String path = url.encodedPath();
        if (needSign(path)) {
            String method = original.method();
            // Only the exact method string POST is signed; GET and every other method only get the
            // default version.
            if (TextUtils.equals("POST", method)) {
                return doSign(chain, original, url);
            } else {
                return addVersion(chain, original, url);
            }
        }
        return chain.proceed(original);
    }

    private Response addVersion(Chain chain, Request original, HttpUrl url) throws IOException {
        // queryParameter yields the first value or null. An empty value also counts as missing,
        // and then version=2 is appended beside it rather than replacing it.
        String type = url.queryParameter(PARAM_VERSION);
        HttpUrl.Builder builder = url.newBuilder();
        if (TextUtils.isEmpty(type)) {
            builder.addQueryParameter(PARAM_VERSION, "2");
        }
        HttpUrl newUrlWithSign = builder.build();
        Request signedRequest = original.newBuilder().url(newUrlWithSign).build();
        return chain.proceed(signedRequest);
    }

    private Response doSign(Chain chain, Request original, HttpUrl url) throws IOException {
        Set<String> allParamNames = url.queryParameterNames();
        // A request that already has _sign is forwarded exactly as built, with no _ts or version
        // defaults and none of the response checks below.
        if (allParamNames.contains(SIGN_PARAM_NAME)) {
            return chain.proceed(original);
        }

        // If _ts is absent, parseInt(null) throws, and the current time in seconds is used and
        // later appended. If _ts is present but not an int, such as a 13-digit count, the same
        // fallback time signs the request, yet hasTimestamp stays true, so the caller's _ts is
        // kept.
        String timestampString = url.queryParameter(TS_PARAM_NAME);
        boolean hasTimestamp = !TextUtils.isEmpty(timestampString);
        int timestamp;
        try {
            timestamp = Integer.parseInt(timestampString);
        } catch (Exception e) {
            timestamp = (int) (System.currentTimeMillis() / 1000);
        }

        String type = url.queryParameter(PARAM_VERSION);
        // createSign receives only the encoded path and the timestamp, not other query values or
        // the body.
        String sign = ApiService.createSign(url.encodedPath(), timestamp);
        HttpUrl.Builder builder = url.newBuilder();
        HttpUrl newUrlWithSign = builder.addQueryParameter(SIGN_PARAM_NAME, sign).build();

        if (!hasTimestamp) {
            HttpUrl newUrlWithts = newUrlWithSign.newBuilder().addQueryParameter(TS_PARAM_NAME, String.valueOf(timestamp)).build();
            newUrlWithSign = newUrlWithts;
        }
        if (TextUtils.isEmpty(type)) {
            HttpUrl newUrlWithType = newUrlWithSign.newBuilder().addQueryParameter(PARAM_VERSION, "2").build();
            newUrlWithSign = newUrlWithType;
        }

        Request signedRequest = original.newBuilder().url(newUrlWithSign).build();

        Response response = chain.proceed(signedRequest);
        if (response == null || response.body() == null) {
            return response;
        }
        // The body is read through a buffer copy, so the caller can still consume the response
        // returned below.
        String responseBodyString = parseResponseBody(response);
        if (TextUtils.isEmpty(responseBodyString)) {
            return response;
        } else {
            BaseResponse baseResponse = null;
            try {
                Gson gson = new Gson();
                // The raw class is enough because only resultCode and timestamp are read.
                // Unparseable JSON leaves baseResponse null, and the first response is returned.
                baseResponse = gson.fromJson(responseBodyString, BaseResponse.class);
            } catch (Exception e) {
            }
            if (baseResponse == null) {
                return response;
            }

            if (baseResponse.resultCode == 4006) { // timestamp is wrong

                // A body without timestamp leaves the field at 0, and the retry is then signed
                // with 0.
                timestamp = baseResponse.timestamp;
                sign = ApiService.createSign(url.encodedPath(), timestamp);

                // The retry starts again from the caller's URL, so the first _sign is not carried
                // over, and setQueryParameter replaces any _ts the caller sent. Its response is
                // returned without inspection, so there is only one retry and nothing is recorded.
                builder = url.newBuilder();
                if (TextUtils.isEmpty(type)) {
                    builder.addQueryParameter(PARAM_VERSION, "2");
                }
                newUrlWithSign = builder.addQueryParameter(SIGN_PARAM_NAME, sign).setQueryParameter(TS_PARAM_NAME, String.valueOf(timestamp)).build();

                signedRequest = original.newBuilder().url(newUrlWithSign).build();

                return chain.proceed(signedRequest);
            } else if (baseResponse.resultCode == 4003) {
                // After the cookie check, 4003 still falls through to the statistics record, and
                // the first response is returned.
                AccountUtil.validateCookie();
            }

            // Every non-success code that was not retried is recorded for statistics with the URL
            // without its query string.
            if (baseResponse.resultCode != 2000) {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "okhttp_request_erro_code");
                eventMap.put("code", baseResponse.resultCode);
                // Clearing the query keeps _token, _sign and _ts out of the recorded URL.
                eventMap.put("url", url.newBuilder().query(null).build().toString());
                StatRecorder.record("path_tech", eventMap);
            }
            return response;
        }
    }

    /**
     * request(Long.MAX_VALUE) loads the whole body into the source's buffer, and reading a clone
     * leaves those bytes for later readers. Any exception yields null, and the text is always
     * decoded as UTF-8, whatever the Content-Type says.
     */
    private String parseResponseBody(Response response) {
        String responseBodyString = null;
        try {
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE);
            Buffer clone = source.buffer();
            Charset charset = Charset.forName(UTF8);
            responseBodyString = clone.clone().readString(charset);
        } catch (Exception e) {
        }
        return responseBodyString;
    }
}
