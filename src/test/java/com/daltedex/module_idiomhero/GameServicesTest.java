package com.daltedex.module_idiomhero;

import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.fragment.CongratsDialogFragment;
import com.daltedex.module_idiomhero.crosswords.fragment.KilledDialogFragment;
import com.daltedex.module_idiomhero.crosswords.fragment.TimeupDialogFragment;
import com.daltedex.module_idiomhero.crosswords.imageloader.ImageLoader;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.pet.CompeteBean;
import com.daltedex.module_idiomhero.crosswords.utils.CheckInUtil;
import com.daltedex.smartdialer.AppTestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.GameServer;
import standin.server.Player;

/** The compete dialogs, the coin and check-in services, and the server's HP and coin rules. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private static final String MASTER = "yellowpage_v3/matrix_general/idiom_master/";
    private final GameServer server = new GameServer();
    private String url;
    private String token;
    private Player player;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        url = server.start();
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        AppTestSupport.restartApp();
        AppTestSupport.logIn(server, "13800000002");
        token = ApiService.getAuthToken();
        player = server.playerOf(token);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppTestSupport.reset();
    }

    /** The answer's result object, or null when the server refused the request. */
    private JsonObject call(String method, String path) throws Exception {
        return call(method, path, "{}");
    }

    private JsonObject call(String method, String path, String body) throws Exception {
        Request.Builder request = new Request.Builder().url(url + path + (path.contains("?") ? "&" : "?") + "_token=" + token);
        if ("POST".equals(method)) {
            request.post(RequestBody.create(null, body));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
            return answer.get("result_code").getAsInt() == 2000 ? answer.getAsJsonObject("result") : null;
        }
    }

    private static String sign(String text) {
        return MD5Util.getMD5(text).substring(0, 10);
    }

    // B17
    @Test
    public void competeDialogsGrantHpAndReportTheirChoice() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> choices = new ArrayList<>();
        CongratsDialogFragment congrats = CongratsDialogFragment.newInstance(type -> choices.add("prepare" + type));
        congrats.show(host.get().getSupportFragmentManager(), "congrats");
        shadowOf(Looper.getMainLooper()).idle();
        tap(congrats.getDialog().findViewById(R.id.btn_collect));
        AppTestSupport.waitFor(() -> choices.contains("prepare2"));
        assertEquals(7, player.hp);

        TimeupDialogFragment timeup = TimeupDialogFragment.newInstance(3, 5, type -> choices.add("prepare" + type), type -> choices.add("continue" + type));
        timeup.show(host.get().getSupportFragmentManager(), "timeup");
        shadowOf(Looper.getMainLooper()).idle();
        tap(timeup.getDialog().findViewById(R.id.btn_redo));
        AppTestSupport.waitFor(() -> choices.contains("continue2"));

        KilledDialogFragment killed = KilledDialogFragment.newInstance(new CompeteBean("一心一意", 0, "意", "一", "心"),
                type -> choices.add("prepare" + type), type -> choices.add("continue" + type));
        killed.show(host.get().getSupportFragmentManager(), "killed");
        shadowOf(Looper.getMainLooper()).idle();
        tap(killed.getDialog().findViewById(R.id.view_close));
        AppTestSupport.waitFor(() -> choices.contains("prepare1"));
    }

    // B18
    @Test
    public void coinsCheckInAndImagesWorkForTheirCallers() throws Exception {
        List<NetCoinStatus> statuses = new ArrayList<>();
        CoinManager.getInst().addCoin(100).subscribe(statuses::add);
        AppTestSupport.waitFor(() -> statuses.size() == 1);
        CoinManager.getInst().useCoin(150).subscribe(statuses::add);
        AppTestSupport.waitFor(() -> statuses.size() == 2);
        CoinManager.getInst().useCoin(60).subscribe(statuses::add);
        AppTestSupport.waitFor(() -> statuses.size() == 3);
        assertEquals(Arrays.asList(NetCoinStatus.NET_SUCCESS, NetCoinStatus.COIN_NOT_ENOUGH, NetCoinStatus.NET_SUCCESS), statuses);
        assertEquals(40, player.coins);

        Boolean[] checked = new Boolean[2];
        CheckInUtil.checkIn(result -> checked[0] = result);
        AppTestSupport.waitFor(() -> checked[0] != null);
        CheckInUtil.checkIn(result -> checked[1] = result);
        AppTestSupport.waitFor(() -> checked[1] != null);
        assertTrue(checked[0]);
        assertFalse(checked[1]);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        File file = new File(activity.getCacheDir(), "prize.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoader.get().url(file.getPath()).scaleType(ImageView.ScaleType.FIT_XY).show(image);
        AppTestSupport.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void hpIsSpentOnlyWhileThereIsSomeAndRecoversOverTime() throws Exception {
        player.hp = 1;
        assertTrue(call("GET", MASTER + "hp/use").get("is_ok").getAsBoolean());
        JsonObject empty = call("GET", MASTER + "hp/use");
        assertFalse(empty.get("is_ok").getAsBoolean());
        assertEquals(0, empty.get("cur_hp").getAsInt());

        player.hpRecoverFrom -= 650;
        JsonObject later = call("GET", MASTER + "hp/query");
        assertEquals(2, later.get("cur_hp").getAsInt());
        assertEquals(250, later.get("recover_ts").getAsLong() - later.get("cur_ts").getAsLong() - 2 * 300);
    }

    @Test
    public void hpGrantsNeedTheirSignatureAndStopAtTheCap() throws Exception {
        assertEquals(null, call("GET", MASTER + "hp/get?hp=4&s_hp=" + sign("idiom_master_2")));
        assertEquals(9, call("GET", MASTER + "hp/get?hp=4&s_hp=" + sign("idiom_master_4")).get("cur_hp").getAsInt());
        player.hp = 98;
        JsonObject refused = call("GET", MASTER + "hp/get");
        assertFalse(refused.get("is_ok").getAsBoolean());
        assertEquals(98, player.hp);
    }

    @Test
    public void coinsNeedTheirSignatureAndCannotGoBelowZero() throws Exception {
        assertEquals(null, call("POST", MASTER + "ingot?ingot=500&s_ingot=" + sign("idiom_master_ingot_5000")));
        assertEquals(500, call("POST", MASTER + "ingot?ingot=500&s_ingot=" + sign("idiom_master_ingot_500")).get("cnt").getAsInt());
        JsonObject refused = call("GET", MASTER + "ingot/use?ingot=600&s_ingot=" + sign("idiom_master_ingot_600"));
        assertFalse(refused.get("is_ok").getAsBoolean());
        assertEquals(500, player.coins);
        assertEquals(null, call("POST", MASTER + "jianghu/receive_coins?_ts=1&_sign=v1" + sign("x"), "{\"task_name\":\"newbee\"}"));
        assertEquals(500, player.coins);
    }
}
