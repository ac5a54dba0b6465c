// Stand-in for the sign-in service's HTTP client: the maker's account library is not in the first commit.
package com.daltedex.dialer.base.account;

/*
 * Account endpoints this client calls on the game-server stand-in. Base URL: NetHandler.getBaseUrl(),
 * i.e. system property "idiom.server.url", default "http://127.0.0.1:8088/". Every call is a POST with a JSON body
 * (Content-Type application/json); when a cookie is stored it goes along as the "Cookie" header.
 * Every answer is the usual envelope {"result_code": int, "result": {...}}; 2000 = ok.
 *
 *   POST auth/validate_cookie  {"cookie": "<stored cookie or empty>"}
 *        -> 2000 {"result":{"cookie":"auth_token=<token>"}}: the same cookie when the server knows it,
 *           otherwise a new guest cookie (a guest has a token but no secret, i.e. is not logged in).
 *   POST auth/send_code        {"phone": "<11 digits>", "type": "sms" | "call"}
 *        -> 2000 (the server logs the 4-digit code it "sent"); 4102 the number can't be used.
 *   POST auth/login            {"phone": "...", "code": "<4 digits>"}
 *        -> 2000 {"result":{"cookie":"auth_token=<token>","secret":"...","user_id":"..."}}
 *           (optional "weixin_ext": JSON string, WeChat logins only); 4101 code expired, 4104 wrong code.
 *   POST auth/logout           {}   (session from the Cookie header)
 *        -> 2000 {"result":{"cookie":"auth_token=<new guest token>"}}; 4003 unknown/invalid cookie.
 *   POST auth/third_info       {"key": "weixin_user_info", "value": "<JSON string>"}
 *        -> 2000.
 *
 * No answer at all (network error, bad JSON) gives result code 10000, or null for authLogout.
 * All calls block: callers run them off the main thread.
 */

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;
import com.daltedex.dialer.base.pref.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking calls to the account endpoints of the server, plus the phone and network checks of the
 * login dialog.
 */
public class LoginHelper {
    private static final String TAG = "NEW_LOGIN LoginHelper";
    static final int RESULT_NETWORK_ERROR = 10000;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** Mainland mobile numbers: 11 digits starting with 13-19. */
    private static final Pattern CHINESE_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectionPool(SharedOkHttpConnectPool.getInst())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    public static boolean isChineseMobile(String phone) {
        return CHINESE_MOBILE.matcher(phone).matches();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    /** Asks the server to send a login code by SMS ("sms") or voice call ("call"). */
    public static int requestVerifyCode(String phone, String type) {
        return resultCode(post("auth/send_code", "phone", phone, "type", type));
    }

    /** Logs in with a phone number and the code the server sent; never returns null. */
    public static LoginResponse authLogin(String phone, String code) {
        JSONObject answer = post("auth/login", "phone", phone, "code", code);
        JSONObject result = answer == null ? null : answer.optJSONObject("result");
        if (result == null) {
            return LoginResponse.failed(resultCode(answer));
        }
        return new LoginResponse(resultCode(answer),
                result.optString("cookie", ""), result.optString("secret", ""),
                result.optString("user_id", ""), result.optString("weixin_ext", ""));
    }

    /** Ends the session of the stored cookie; null when the server could not be reached. */
    public static LogoutResult authLogout() {
        JSONObject answer = post("auth/logout");
        if (answer == null) {
            return null;
        }
        JSONObject result = answer.optJSONObject("result");
        return new LogoutResult(resultCode(answer),
                result == null ? "" : result.optString("cookie", ""));
    }

    /**
     * Checks the stored cookie with the server. Returns the cookie the server vouches for (the
     * same one or a new guest cookie), or null without a usable answer.
     */
    static String validateCookie(String cookie) {
        JSONObject answer = post("auth/validate_cookie", "cookie", cookie);
        if (resultCode(answer) != 2000) {
            return null;
        }
        JSONObject result = answer.optJSONObject("result");
        String newCookie = result == null ? "" : result.optString("cookie", "");
        return TextUtils.isEmpty(newCookie) ? null : newCookie;
    }

    /** Uploads third-party user info; 0 on success, else the server's or the network's code. */
    public static int uploadThirdInfo(String key, String value) {
        int code = resultCode(post("auth/third_info", "key", key, "value", value));
        return code == 2000 ? 0 : code;
    }

    /**
     * Keeps the WeChat open id and nickname of a WeChat login for the withdraw pages; LogoutTask
     * clears the same keys.
     */
    public static void recordWeixinOpenId(String weixinExt) {
        if (TextUtils.isEmpty(weixinExt)) {
            return;
        }
        try {
            JSONObject info = new JSONObject(weixinExt);
            PrefUtil.setKey(WithdrawConstant.KEY_WEIXIN_OPEN_ID, info.optString("openid", ""));
            PrefUtil.setKey(WithdrawConstant.KEY_WEIXIN_NICK_NAME_DISPLAY, info.optString("nickname", ""));
        } catch (JSONException e) {
            TLog.e(TAG, "bad weixin info: %s", e.getMessage());
        }
    }

    /** The answer's result code; RESULT_NETWORK_ERROR when there is no answer. */
    private static int resultCode(JSONObject answer) {
        return answer == null ? RESULT_NETWORK_ERROR : answer.optInt("result_code", RESULT_NETWORK_ERROR);
    }

    /**
     * POSTs a JSON object of the given key, value, key, value ... strings and returns the parsed
     * answer, or null on any network or format error.
     */
    private static JSONObject post(String path, String... keyValues) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            fields.put(keyValues[i], keyValues[i + 1]);
        }
        Request.Builder builder = new Request.Builder()
                .url(NetHandler.getBaseUrl() + path)
                .post(RequestBody.create(JSON, new JSONObject(fields).toString()));
        String cookie = AccountManager.getInst().getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        try (Response response = sClient.newCall(builder.build()).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            if (!response.isSuccessful()) {
                TLog.w(TAG, "%s: http %s", path, response.code());
                return null;
            }
            JSONObject answer = new JSONObject(text);
            TLog.i(TAG, "%s: result_code %s", path, answer.optInt("result_code"));
            return answer;
        } catch (IOException | JSONException e) {
            TLog.w(TAG, "%s failed: %s", path, e.getMessage());
            return null;
        }
    }
}
