/*
 * Calls two of the game's API paths through NetHandler's Retrofit client against a local
 * GameServer and reads back the URL actually sent, so the checks see what the request interceptor
 * added. Signed POSTs carry _ts and _sign plus version=2, GETs only version; a stale timestamp is
 * replaced, and an ended session logs the app out.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.LoginHelper;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.smartdialer.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import standin.server.GameServer;

/** The interceptor's rules, through the app's Retrofit client and the server stand-in's checks. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {
    /** Two signed paths, called as the app's services call them, with the raw answer kept. */
    interface Jianghu {
        /**
         * A null ts leaves _ts out of the URL, since Retrofit skips null query values, so the
         * interceptor supplies its own.
         */
        @POST(ApiConfig.URL_ADD_COINS)
        Call<ResponseBody> addCoins(@Query("_token") String token, @Query("_ts") Long ts, @Body Map<String, Object> body);

        @GET(ApiConfig.URL_USER_INFO)
        Call<ResponseBody> getUserInfo(@Query("_token") String token);
    }

    /**
     * A new server per test, as JUnit creates a new instance of this class for each test method.
     */
    private final GameServer mServer = new GameServer();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        mServer.start();
        AppTestSupport.logIn(mServer, "13800138000");
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
        AppTestSupport.reset();
    }

    @Test
    public void postsToSignedPathsAreSignedAndGetsGetTheVersion() throws Exception {
        String token = ApiService.getAuthToken();
        Response<ResponseBody> post = service().addCoins(token, null, Collections.emptyMap()).execute();
        HttpUrl sent = post.raw().request().url();
        String ts = sent.queryParameter("_ts");
        // The signature is "v1" plus the first ten hex characters of the MD5 of path, token and
        // timestamp, rebuilt here from the _ts that was actually sent.
        assertEquals("v1" + MD5Util.getMD5(ApiConfig.URL_ADD_COINS + token + ts).substring(0, 10), sent.queryParameter("_sign"));
        assertEquals("2", sent.queryParameter("version"));
        // The server's checks must not answer this signed post with 4006.
        assertNotEquals(4006, resultCode(post));

        HttpUrl get = service().getUserInfo(token).execute().raw().request().url();
        assertEquals("2", get.queryParameter("version"));
        assertNull(get.queryParameter("_sign"));
    }

    @Test
    public void aStaleTimestampIsSignedAgainWithTheServersTime() throws Exception {
        // One hour old.
        long stale = System.currentTimeMillis() / 1000 - 3600;
        Response<ResponseBody> post = service().addCoins(ApiService.getAuthToken(), stale, Collections.emptyMap()).execute();
        long sentTs = Long.parseLong(post.raw().request().url().queryParameter("_ts"));
        // Within a minute of now means the interceptor did not send the stale value.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - sentTs) < 60);
        assertNotEquals(4006, resultCode(post));
    }

    @Test
    public void aSessionEndedOnTheServerLogsTheAppOut() throws Exception {
        String token = ApiService.getAuthToken();
        // Ends the session while the old token is kept and still sent.
        LoginHelper.authLogout();

        Response<ResponseBody> post = service().addCoins(token, null, Collections.emptyMap()).execute();
        // The server answers 4003 for the ended session, and the client then logs out and drops
        // the old token.
        assertEquals(4003, resultCode(post));
        assertFalse(AccountUtil.isLogged());
        assertNotEquals(token, ApiService.getAuthToken());
    }

    private static Jianghu service() {
        return NetHandler.createService(Jianghu.class);
    }

    /** The envelope's result_code, or the HTTP status of an answer without one. */
    private static int resultCode(Response<ResponseBody> response) throws Exception {
        // body.string() consumes the body, so a response can be read this way only once.
        ResponseBody body = response.isSuccessful() ? response.body() : null;
        return body == null ? response.code() : new JSONObject(body.string()).getInt("result_code");
    }
}
