// Stand-in for the game's server, which can't be had: an in-process HTTP server on 127.0.0.1 that
// answers the endpoints the app calls, from the state it keeps and the requests it gets.
package standin.server;

import android.util.Log;

import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

/**
 * start() binds a free port on 127.0.0.1 and sets the system property idiom.server.url, which
 * every HTTP layer of the app reads as its base URL.
 */
public class GameServer extends Dispatcher {
    public static final String URL_PROPERTY = "idiom.server.url";
    private static final String TAG = "GameServer";
    private static final int OK = 2000;
    /** how far a signed request's _ts may be from the server's clock, in seconds */
    private static final long SIGN_WINDOW = 300;

    private final MockWebServer mServer = new MockWebServer();
    private final Random mRandom = new Random();
    /** phone -> the code last "sent" to it */
    private final Map<String, String> mCodes = new HashMap<>();
    /** token -> phone of a logged-in user; guest tokens are not in here */
    private final Map<String, String> mSessions = new HashMap<>();
    /** tokens of the guest cookies the server gave out */
    private final Set<String> mGuests = new HashSet<>();
    /** phone -> user id */
    private final Map<String, String> mUsers = new HashMap<>();
    /** server-side switches and experiment values (the matrix config); payouts are open */
    public final JsonObject switches = new JsonObject();

    {
        switches.addProperty("chuangjianghu_pay_open", "show");
    }

    public boolean adOpen = true;
    public int heroVersion = 1;
    /** the hero pack of heroVersion (a zip of lottie folders) and its title list; none while null */
    public byte[] heroZip;
    public String heroTitles;
    /** user id -> what the server keeps of that player */
    private final Map<String, Player> mPlayers = new HashMap<>();
    /** each area's endpoints, asked in turn for the paths the switch below doesn't know */
    private final Endpoints[] mAreas = {
            new GameEndpoints(), new LotteryEndpoints(), new BenefitEndpoints(), new PersonalEndpoints()};

    /** The endpoints of one area of the app. */
    interface Endpoints {
        /** The answer to path, or null when the path isn't this area's; player is null for a guest. */
        MockResponse answer(String path, JsonObject body, RecordedRequest request, Player player);
    }

    public String start() throws IOException {
        mServer.setDispatcher(this);
        mServer.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = mServer.url("/").toString();
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public void stop() throws IOException {
        mServer.shutdown();
    }

    /** The code the server last "sent" by SMS to the phone, as a user would read it. */
    public synchronized String sentCode(String phone) {
        return mCodes.get(phone);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        JsonObject body = parseBody(request);
        String token = tokenOf(request);
        if (path.startsWith("/yellowpage_v3/")) {
            MockResponse refused = refusal(path, token, request.getRequestUrl());
            if (refused != null) {
                return refused;
            }
        }
        switch (path) {
            case "/auth/validate_cookie":
                return ok(cookie(isKnown(token) ? token : newGuestToken()));
            case "/auth/send_code": {
                String phone = string(body, "phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return envelope(4102, null);
                }
                String code = String.format("%04d", mRandom.nextInt(10000));
                mCodes.put(phone, code);
                Log.i(TAG, "code " + code + " sent to " + phone);
                return ok(null);
            }
            case "/auth/login": {
                String phone = string(body, "phone");
                String sent = mCodes.get(phone);
                if (sent == null) {
                    return envelope(4101, null);
                }
                if (!sent.equals(string(body, "code"))) {
                    return envelope(4104, null);
                }
                mCodes.remove(phone);
                String userId = mUsers.get(phone);
                if (userId == null) {
                    userId = String.valueOf(100000 + mUsers.size());
                    mUsers.put(phone, userId);
                }
                String newToken = newToken();
                mSessions.put(newToken, phone);
                JsonObject result = cookie(newToken);
                result.addProperty("secret", UUID.randomUUID().toString());
                result.addProperty("user_id", userId);
                return ok(result);
            }
            case "/auth/logout":
                if (token == null || mSessions.remove(token) == null) {
                    return envelope(4003, null);
                }
                return ok(cookie(newGuestToken()));
            case "/auth/third_info":
                return ok(null);
            case "/yellowpage_v3/matrix_general/get_matrix_config":
                return ok(switches);
            case "/yellowpage_v3/matrix_fate/module_show_status/get": {
                JsonObject result = new JsonObject();
                result.addProperty("is_open", adOpen);
                return ok(result);
            }
            case "/yellowpage_v3/matrix_general/get_ots_time_config":
                return ok(new JsonObject());
            case "/yellowpage_v3/matrix_general/idiom_master/config": {
                JsonObject result = new JsonObject();
                result.addProperty("version", heroVersion);
                JsonArray zips = new JsonArray();
                if (heroZip != null) {
                    zips.add(mServer.url("/hero/" + heroVersion + ".zip").toString());
                    result.addProperty("json_url", mServer.url("/hero/" + heroVersion + ".json").toString());
                }
                result.add("zip_list", zips);
                return ok(result);
            }
            default:
                if (heroZip != null && path.equals("/hero/" + heroVersion + ".zip")) {
                    return new MockResponse().setBody(new Buffer().write(heroZip));
                }
                if (heroZip != null && path.equals("/hero/" + heroVersion + ".json")) {
                    return new MockResponse().setBody(heroTitles);
                }
                Player player = playerOf(token);
                for (Endpoints area : mAreas) {
                    MockResponse answer = area.answer(path, body, request, player);
                    if (answer != null) {
                        return answer;
                    }
                }
                Log.w(TAG, "no such endpoint: " + request.getMethod() + " " + path);
                return new MockResponse().setResponseCode(404);
        }
    }

    /** The player of a logged-in session, or null for a guest or unknown token. */
    public synchronized Player playerOf(String token) {
        String phone = token == null ? null : mSessions.get(token);
        if (phone == null) {
            return null;
        }
        String userId = mUsers.get(phone);
        Player player = mPlayers.get(userId);
        if (player == null) {
            player = new Player(userId);
            mPlayers.put(userId, player);
        }
        return player;
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String newGuestToken() {
        String token = newToken();
        mGuests.add(token);
        return token;
    }

    private boolean isKnown(String token) {
        return token != null && (mSessions.containsKey(token) || mGuests.contains(token));
    }

    /**
     * The checks of the game's paths: a token the server doesn't know (or whose user logged out)
     * gets 4003; a _sign other than "v1" + MD5(path + token + _ts)[0:10], or a _ts too far from
     * the server's clock, gets 4006. A request without a token is a guest's.
     */
    private MockResponse refusal(String path, String token, HttpUrl url) {
        if (token != null && !isKnown(token)) {
            return envelope(4003, null);
        }
        String sign = url.queryParameter("_sign");
        if (sign == null) {
            return null;
        }
        String ts = url.queryParameter("_ts");
        try {
            if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(ts)) <= SIGN_WINDOW
                    && sign.equals(sign(path, token == null ? "" : token, ts))) {
                return null;
            }
        } catch (NumberFormatException e) {
            // no usable _ts
        }
        return envelope(4006, null);
    }

    /** The signature of the app's request interceptor: "v1" + MD5(path + token + _ts), first 10 characters. */
    static String sign(String path, String token, String ts) {
        return "v1" + MD5Util.getMD5(path + token + ts).substring(0, 10);
    }

    /** Whether the request carries the signature of its path, _token and _ts. */
    static boolean signed(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        return sign(url.encodedPath(), url.queryParameter("_token"), url.queryParameter("_ts")).equals(url.queryParameter("_sign"));
    }

    /** The server's day, yyyyMMdd. */
    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static JsonObject cookie(String token) {
        JsonObject result = new JsonObject();
        result.addProperty("cookie", "auth_token=" + token);
        return result;
    }

    /** The auth token of the request: the _token parameter, else the Cookie header. */
    private static String tokenOf(RecordedRequest request) {
        String token = request.getRequestUrl().queryParameter("_token");
        String cookie = request.getHeader("Cookie");
        if ((token == null || token.isEmpty()) && cookie != null) {
            for (String part : cookie.split(";")) {
                part = part.trim();
                if (part.startsWith("auth_token=")) {
                    token = part.substring("auth_token=".length());
                }
            }
        }
        return token == null || token.isEmpty() ? null : token;
    }

    private static JsonObject parseBody(RecordedRequest request) {
        String text;
        try {
            // read from a copy, so that an area can still read a body that isn't an object
            text = "gzip".equals(request.getHeader("Content-Encoding"))
                    ? Okio.buffer(new GzipSource(request.getBody().clone())).readUtf8() : request.getBody().clone().readUtf8();
        } catch (IOException e) {
            return new JsonObject();
        }
        try {
            JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static MockResponse ok(JsonElement result) {
        return envelope(OK, result);
    }

    /** The err_msg of a result code: what was refused, in a few words. */
    static String message(int code) {
        switch (code) {
            case OK:
                return "";
            case 4000:
                return "关卡尚未通过";
            case 4002:
                return "请求参数有误";
            case 4003:
                return "请先登录";
            case 4006:
                return "请求校验失败";
            case 4100:
                return "提交的信息有误";
            case 4101:
                return "请先获取验证码";
            case 4102:
                return "手机号有误";
            case 4104:
                return "验证码错误";
            case 4301:
                return "这一餐现在不能领取";
            case 4302:
                return "没有可领的喝水奖励";
            case 20051:
                return "提现券已达上限";
            case 20052:
                return "今日次数已用完";
            case 20061:
                return "未绑定提现账户";
            case 20062:
                return "没有这个提现选项";
            case 20063:
                return "今日已提现";
            default:
                return "请求被拒绝";
        }
    }

    static MockResponse envelope(int code, JsonElement result) {
        JsonObject json = new JsonObject();
        json.addProperty("result_code", code);
        json.addProperty("err_msg", message(code));
        json.addProperty("timestamp", System.currentTimeMillis() / 1000);
        if (result != null) {
            json.add("result", result);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toString());
    }
}
