package com.daltedex.module_idiomhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment;
import com.daltedex.module_idiomhero.crosswords.material.MaterialManager;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.view.HeroLevelUpgradeView;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.GameServer;
import standin.server.Player;

/** The main screen and its home tab, driven as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final GameServer server = new GameServer();
    private Player player;

    @Before
    public void setUp() throws Exception {
        server.start();
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        AppTestSupport.restartApp();
        AppTestSupport.logIn(server, "13800000001");
        player = server.playerOf(ApiService.getAuthToken());
        unpackHeroPack();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppTestSupport.reset();
    }

    /** Unpacks the bundled hero pack as the loading screen does, and lets TitleManager read it afresh. */
    private static void unpackHeroPack() throws Exception {
        CountDownLatch unpacked = new CountDownLatch(1);
        MaterialManager.getInstance().unzipHeroLottieV1(new MaterialManager.IUnzipCallback() {
            @Override
            public void onCopySuccess() {
            }

            @Override
            public void onCopyFailed() {
            }

            @Override
            public void onUnzipSuccess() {
                unpacked.countDown();
            }

            @Override
            public void onUnzipFailed() {
            }
        });
        assertTrue(unpacked.await(10, TimeUnit.SECONDS));
        Field titles = TitleManager.class.getDeclaredField("sInstance");
        titles.setAccessible(true);
        titles.set(null, null);
    }

    /** Opens the main screen and waits until the home tab shows the server's HP. */
    private TPDTabActivity home() throws Exception {
        TPDTabActivity activity = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        TextView hp = activity.findViewById(R.id.ticket_count);
        AppTestSupport.waitFor(() -> hp.getText().length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next started activity of the given class, skipping others. */
    private static Intent started(Activity activity, Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    // A13
    @Test
    public void mainScreenHostsHomeAndAnswersTheHomeLinkAndTag() throws Exception {
        TPDTabActivity activity = home();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof HomeFragment);

        IntentUtils.goToHome(activity);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        BaseUtil.getExtraInfo(HomeFragment.EVENT_START_MAIN_ACTIVITY);
        Intent tag = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(), tag.getComponent().getClassName());
    }

    // B1
    @Test
    public void homeShowsTheServersFigures() throws Exception {
        player.coins = 1234;
        player.cashCents = 250;
        TPDTabActivity activity = home();
        AppTestSupport.waitFor(() -> String.valueOf(player.coins).equals(text(activity, R.id.tv_gold_count)));

        assertEquals("5", text(activity, R.id.ticket_count));
        assertEquals("已满", text(activity, R.id.ticket_time));
        assertEquals("￥2.50", text(activity, R.id.tv_coin_count));
        assertEquals("江湖新秀", text(activity, R.id.tv_level_title));
        assertEquals("通关后可获得 188800 金币", text(activity, R.id.tv_game_desc));
        assertEquals("1000", text(activity, R.id.txt_coin));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_entry).getVisibility());
        LottieAnimationView hero = activity.findViewById(R.id.hero);
        AppTestSupport.waitFor(() -> hero.getComposition() != null);
    }

    // B2: isCouponCenter() is on in the code, so home opens the level without spending HP.
    @Test
    public void goOpensTheLevelAfterTheLastFinishedOne() throws Exception {
        player.level = 3;
        TPDTabActivity activity = home();

        activity.findViewById(R.id.gotoAck).performClick();
        Intent play = started(activity, GamePlayActivity.class);
        assertEquals(4, play.getIntExtra("EXTRA_LEVEL", 0));
    }

    // B7
    @Test
    public void noHpShowsTheRefillCountdownAndGoOpensTheRefillDialog() throws Exception {
        player.hp = 0;
        TPDTabActivity activity = home();
        assertEquals("0", text(activity, R.id.ticket_count));
        AppTestSupport.waitFor(() -> text(activity, R.id.ticket_time).matches("0[0-4]:\\d\\d"));

        activity.findViewById(R.id.gotoAck).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddHpDialog && dialog.isShowing());
        dialog.findViewById(R.id.get_hp_btn).performClick();
        AppTestSupport.waitFor(() -> "2".equals(text(activity, R.id.ticket_count)));
        assertEquals(2, player.hp);
    }

    // B9
    @Test
    public void titleUpgradesAtItsLevelAndListsAllTitles() throws Exception {
        player.level = 10;
        TPDTabActivity activity = home();
        View unlock = activity.findViewById(R.id.iv_unlock_level);
        AppTestSupport.waitFor(() -> unlock.getVisibility() == View.VISIBLE);
        assertEquals("江湖新秀", text(activity, R.id.tv_level_title));

        unlock.performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof HeroLevelUpgradeView);
        AppTestSupport.waitFor(() -> "江湖少侠".equals(text(activity, R.id.tv_level_title)));
        assertEquals(View.GONE, unlock.getVisibility());

        activity.findViewById(R.id.rl_level_title).performClick();
        RecyclerView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("武林盟主", ((TextView) list.getChildAt(0).findViewById(R.id.tv_touxian)).getText().toString());
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
