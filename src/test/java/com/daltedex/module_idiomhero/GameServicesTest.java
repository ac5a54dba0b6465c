/*
 * Tests game parts that call the GameServer: the three compete dialogs, adding and spending coins,
 * the daily check-in and the image loader. setUp marks the landing page as seen, restarts the app,
 * logs in a fixed number and keeps the server's Player for that session, so hp and coins are read
 * straight from the server's record. Each call answers asynchronously, so every step waits with
 * AppTestSupport.waitFor for its callback before the next call is made.
 */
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

import standin.server.GameServer;
import standin.server.Player;

/** The compete dialogs and the coin, check-in and image services. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private final GameServer server = new GameServer();
    private Player player;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        server.start();
        // This is set before restartApp, so the restart reads it.
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        AppTestSupport.restartApp();
        AppTestSupport.logIn(server, "13800000002");
        // The Player is found by the token the game's ApiService now holds, which ties the server
        // record to the app's session.
        player = server.playerOf(ApiService.getAuthToken());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppTestSupport.reset();
    }

    @Test
    public void competeDialogsGrantHpAndReportTheirChoice() throws Exception {
        // A bare FragmentActivity hosts the dialogs, so only the fragments and their callbacks are
        // exercised.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> choices = new ArrayList<>();
        // Each callback records its kind and type, for example prepare2, so the test can tell
        // which callback fired and with what.
        CongratsDialogFragment congrats = CongratsDialogFragment.newInstance(type -> choices.add("prepare" + type));
        congrats.show(host.get().getSupportFragmentManager(), "congrats");
        // show commits the fragment asynchronously; idling the main looper makes getDialog
        // non-null before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(congrats.getDialog().findViewById(R.id.btn_collect));
        AppTestSupport.waitFor(() -> choices.contains("prepare2"));
        // The collect tap must report prepare with type 2 and leave the server's hp at 7.
        assertEquals(7, player.hp);

        TimeupDialogFragment timeup = TimeupDialogFragment.newInstance(3, 5, type -> choices.add("prepare" + type), type -> choices.add("continue" + type));
        timeup.show(host.get().getSupportFragmentManager(), "timeup");
        shadowOf(Looper.getMainLooper()).idle();
        // Redo on the timeup dialog must report through its second callback with type 2.
        tap(timeup.getDialog().findViewById(R.id.btn_redo));
        AppTestSupport.waitFor(() -> choices.contains("continue2"));

        KilledDialogFragment killed = KilledDialogFragment.newInstance(new CompeteBean("一心一意", 0, "意", "一", "心"),
                type -> choices.add("prepare" + type), type -> choices.add("continue" + type));
        killed.show(host.get().getSupportFragmentManager(), "killed");
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the killed dialog must report through its first callback with type 1.
        tap(killed.getDialog().findViewById(R.id.view_close));
        AppTestSupport.waitFor(() -> choices.contains("prepare1"));
    }

    @Test
    public void coinsCheckInAndImagesWorkForTheirCallers() throws Exception {
        List<NetCoinStatus> statuses = new ArrayList<>();
        // The amounts are +100, then -150 refused as not enough, then -60; the expected 40 is 100
        // - 60, so the refused spend must take nothing.
        CoinManager.getInst().addCoin(100).subscribe(statuses::add);
        // Each request waits for its status before the next starts, so the list order matches the
        // call order.
        AppTestSupport.waitFor(() -> statuses.size() == 1);
        CoinManager.getInst().useCoin(150).subscribe(statuses::add);
        AppTestSupport.waitFor(() -> statuses.size() == 2);
        CoinManager.getInst().useCoin(60).subscribe(statuses::add);
        AppTestSupport.waitFor(() -> statuses.size() == 3);
        assertEquals(Arrays.asList(NetCoinStatus.NET_SUCCESS, NetCoinStatus.COIN_NOT_ENOUGH, NetCoinStatus.NET_SUCCESS), statuses);
        assertEquals(40, player.coins);

        // Boxed Booleans start null, which marks a callback that has not answered yet.
        Boolean[] checked = new Boolean[2];
        CheckInUtil.checkIn(result -> checked[0] = result);
        AppTestSupport.waitFor(() -> checked[0] != null);
        CheckInUtil.checkIn(result -> checked[1] = result);
        AppTestSupport.waitFor(() -> checked[1] != null);
        assertTrue(checked[0]);
        // The first check-in succeeds and a second one right after is refused.
        assertFalse(checked[1]);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        File file = new File(activity.getCacheDir(), "prize.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 PNG in the cache dir gives the loader a local path; the test passes once a
            // drawable is set on the view.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoader.get().url(file.getPath()).scaleType(ImageView.ScaleType.FIT_XY).show(image);
        AppTestSupport.waitFor(() -> image.getDrawable() != null);
    }
}
