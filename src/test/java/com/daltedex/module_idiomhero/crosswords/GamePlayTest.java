/*
 * Robolectric tests of the idiom crossword flow against GameServer: playing a level, the level
 * picker and its HP cost, hints paid for with videos, the coupon caps, level order on the server,
 * the level-five surprise packet, and star ratings. setUp starts the server, accepts the privacy
 * policy and logs in before every test. Tests reach into the server's Player to set or read hp,
 * coins, coupons and level. Screens are requested by the app, through IntentUtils or taps, and
 * then built by hand from the intent that nextStarted consumes. The helpers at the end read the
 * board's blanks, tap answer pieces, and read star records off the main thread.
 */
package com.daltedex.module_idiomhero.crosswords;

import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GameOverActivity;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LevelListActivity;
import com.daltedex.module_idiomhero.crosswords.db.AppDatabase;
import com.daltedex.module_idiomhero.crosswords.db.LevelStartEntity;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.bean.OvercomeData;
import com.daltedex.module_idiomhero.crosswords.view.WordBlockView;
import com.daltedex.module_idiomhero.utils.ExecutorServiceManager;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.startup.UserPrivacyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.server.GameServer;
import standin.server.Player;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    /**
     * Created in setUp and stopped in tearDown for every test.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        server = new GameServer();
        server.start();
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        // Lets the policy acceptance settle before logging in.
        idle();
        AppTestSupport.logIn(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppTestSupport.reset();
    }

    @Test
    public void playsLevelOneWithAWrongPieceFirstThenGoesOnToLevelTwo() throws Exception {
        // goToPlay only records a start request, and the next line builds the activity from that
        // intent.
        IntentUtils.goToPlay(RuntimeEnvironment.getApplication(), 1, null);
        ActivityController<GamePlayActivity> play = Robolectric.buildActivity(GamePlayActivity.class, nextStarted()).setup();
        idle();
        // The blanks come in column order, so index 0 is the 消 slot and index 1 is the 散 slot.
        WordBlockView xiao = blanks(play.get()).get(0);
        WordBlockView san = blanks(play.get()).get(1);

        // 消 is picked first; a wrong piece there, then the other piece, fill the idiom wrongly
        tapPiece(play.get(), "散");
        tapPiece(play.get(), "消");
        // A wrongly filled idiom turns both characters red (#E53935) and starts no screen.
        assertEquals(Color.parseColor("#E53935"), xiao.getCurrentTextColor());
        assertEquals(Color.parseColor("#E53935"), san.getCurrentTextColor());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Tapping each filled blank takes its piece back, emptying the idiom for a second try.
        tap(san);
        tap(xiao);
        idle();
        tapPiece(play.get(), "消");
        tapPiece(play.get(), "散");
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent over = nextStarted();
        assertEquals(GameOverActivity.class.getName(), over.getComponent().getClassName());
        // The game-over screen is told which level was just done.
        assertEquals(1, over.getIntExtra(GameOverActivity.DONE_LEVEL, 0));

        GameOverActivity result = Robolectric.buildActivity(GameOverActivity.class, over).setup().get();
        // 100 is the coin count the server pays for a first finish of level 1.
        AppTestSupport.waitFor(() -> "100".equals(text(result, R.id.tv_gold_count)));
        assertEquals("第5关", text(result, R.id.tv_center));
        // From level 1 the next surprise packet is at level 5: 5 − 1 = 4 levels to go.
        assertEquals("还差4关[获得惊喜红包]", text(result, R.id.tv_next_tip));
        assertEquals(3, star(1).getStar_count());

        tap(result.findViewById(R.id.home));
        // Home is reached through a deep-link URI rather than a class name.
        assertEquals("matrix://www.idiomhero.com/page/home", nextStarted().getDataString());
        tap(result.findViewById(R.id.next));
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        assertEquals(2, next.getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
        // The same play activity is reused. The next level arrives as a new intent, and the title
        // switches to level 2.
        play.newIntent(next);
        assertEquals("第2关", text(play.get(), R.id.level_tv));
    }

    @Test
    public void levelPickerOpensTheTappedLevelForOneHpAndOffersTheRefillWithoutHp() throws Exception {
        // With level 1 finished, cell 1 (level 2) is open and cell 2 (level 3) is locked.
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 1);
        LevelListActivity list = Robolectric.setupActivity(LevelListActivity.class);
        RecyclerView cells = list.findViewById(R.id.rv_level_list);
        AppTestSupport.waitFor(() -> cells.getChildCount() > 2);
        assertEquals(View.GONE, cells.getChildAt(1).findViewById(R.id.img_lock).getVisibility());
        assertEquals(View.VISIBLE, cells.getChildAt(2).findViewById(R.id.img_lock).getVisibility());

        tap(cells.getChildAt(1));
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(2, nextStarted().getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
        Player player = server.playerOf(ApiService.getAuthToken());
        // Opening a level costs one HP on the server.
        assertEquals(Player.DEFAULT_HP - 1, player.hp);

        // With HP at 0, the tap offers the refill dialog and starts nothing.
        player.hp = 0;
        tap(cells.getChildAt(1));
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddHpDialog);
        // The earlier start was already consumed, so null here proves nothing new was requested.
        assertNull(nextStarted());
    }

    @Test
    public void hintWithoutPropsPlaysAVideoForOneThenFillsThePickedBlank() throws Exception {
        IntentUtils.goToPlay(RuntimeEnvironment.getApplication(), 2, null);
        GamePlayActivity play = Robolectric.buildActivity(GamePlayActivity.class, nextStarted()).setup().get();
        idle();
        assertEquals("+", text(play, R.id.hint_count));

        tap(play.findViewById(R.id.hint_prop));
        // The video also credits one coupon, seen in the toast and in the server's count.
        AppTestSupport.waitFor(() -> "1枚提现券已入账".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(play, R.id.hint_count));
        assertEquals(1, server.playerOf(ApiService.getAuthToken()).coupons);

        // Runs the main looper's tasks due within 800 ms before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // With a prop in stock, the tap spends it on the nearest blank instead of playing a video.
        tap(play.findViewById(R.id.hint_prop));
        // 花 at (1, 3) is the blank nearest the top left
        assertEquals("花", blanks(play).get(0).getCurrentWord());
        assertTrue(blanks(play).get(0).isCorrect());
        // The single prop is used up, so the count returns to "+".
        assertEquals("+", text(play, R.id.hint_count));
    }

    @Test
    public void couponForAVideoIsRefusedAtTheHoldingAndDailyCaps() throws Exception {
        Player player = server.playerOf(ApiService.getAuthToken());
        // 100 coupons held reaches the holding cap, so the request is refused.
        player.coupons = 100;
        ApiService.getInstance().addCouponForAd();
        AppTestSupport.waitFor(() -> "提现券已达上限".equals(ShadowToast.getTextOfLatestToast()));

        player.coupons = 0;
        // adCouponDay set to today makes adCouponsToday count for today, and 10 reaches the daily
        // cap.
        player.adCouponDay = LocalDate.now().toEpochDay();
        player.adCouponsToday = 10;
        ApiService.getInstance().addCouponForAd();
        AppTestSupport.waitFor(() -> "今日获得提现券数量已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, player.coupons);
    }

    @Test
    public void serverTakesLevelsInOrderAndPaysOnlyTheFirstFinish() throws Exception {
        Player player = server.playerOf(ApiService.getAuthToken());
        List<Object> answers = new ArrayList<>();
        ApiService.ObserverCallBack<OvercomeData> callBack = new ApiService.ObserverCallBack<OvercomeData>() {
            @Override
            public void onNext(OvercomeData data) {
                // Answers and errors share one list, so each call's outcome can be checked in the
                // order it arrived.
                answers.add(data);
            }

            @Override
            public void onError(Throwable e) {
                answers.add(e);
            }
        };
        ApiService.getInstance().overcome(2, callBack);
        AppTestSupport.waitFor(() -> answers.size() == 1);
        // Finishing level 2 before level 1 is an error and leaves the player at level 0.
        assertTrue(answers.get(0) instanceof Throwable);
        assertEquals(0, player.level);

        ApiService.getInstance().overcome(1, callBack);
        AppTestSupport.waitFor(() -> answers.size() == 2);
        ApiService.getInstance().overcome(1, callBack);
        AppTestSupport.waitFor(() -> answers.size() == 3);
        // The first finish of level 1 pays 100 and the repeat pays 0, so the total stays 100.
        assertEquals(100, ((OvercomeData) answers.get(1)).coins);
        assertEquals(0, ((OvercomeData) answers.get(2)).coins);
        assertEquals(100, player.coins);
        assertEquals(1, player.level);
    }

    @Test
    public void levelFivesSurpriseRedPacketPaysItsCoinsAfterItsVideo() throws Exception {
        Player player = server.playerOf(ApiService.getAuthToken());
        // Level 4 counts as done, so finishing level 5 is in order.
        player.level = 4;
        IntentUtils.goToPlay(RuntimeEnvironment.getApplication(), 5, null);
        GamePlayActivity play = Robolectric.buildActivity(GamePlayActivity.class, nextStarted()).setup().get();
        idle();
        for (WordBlockView blank : blanks(play)) {
            // Pre-filled blanks are skipped. Each empty one is selected and then given its correct
            // piece.
            if (!blank.isFilled()) {
                AppTestSupport.tap(blank);
                tapPiece(play, blank.getCorrectWord());
            }
        }
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        GameOverActivity result = Robolectric.buildActivity(GameOverActivity.class, nextStarted()).setup().get();
        AppTestSupport.waitFor(() -> result.getSupportFragmentManager().findFragmentByTag("surprise dialog") != null);
        View packet = result.getSupportFragmentManager().findFragmentByTag("surprise dialog").getView();
        assertEquals("2000金币", ((TextView) packet.findViewById(R.id.tv_prize)).getText().toString());
        // 2000 coins shown as about 0.2 yuan works out to 10 000 coins per yuan.
        assertEquals("≈0.2元现金", ((TextView) packet.findViewById(R.id.tv_exchange)).getText().toString());
        // Nothing is paid until the packet is opened.
        assertEquals(0, player.coins);

        AppTestSupport.tap(packet.findViewById(R.id.iv_open));
        AppTestSupport.waitFor(() -> result.getSupportFragmentManager().findFragmentByTag("bubble_dialog") != null);
        View paid = result.getSupportFragmentManager().findFragmentByTag("bubble_dialog").getView();
        assertEquals("+0.20元", ((TextView) paid.findViewById(R.id.txt_coin)).getText().toString());
        // After opening, the server holds 2000 coins, and the screen's count catches up to it.
        assertEquals(2000, player.coins);
        AppTestSupport.waitFor(() -> "2000".equals(text(result, R.id.tv_gold_count)));
    }

    @Test
    public void starsCountTheBestComboOfRightIdioms() throws Exception {
        IntentUtils.goToPlay(RuntimeEnvironment.getApplication(), 2, null);
        GamePlayActivity play = Robolectric.buildActivity(GamePlayActivity.class, nextStarted()).setup().get();
        idle();
        // 意 ends one idiom; picking 放 by hand breaks the combo before 花 ends the other
        tap(blanks(play).get(2));
        // 意 completes one idiom, and the combo starts there.
        tapPiece(play, "意");
        tap(blanks(play).get(1));
        tapPiece(play, "放");
        tapPiece(play, "花");
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The star record is written after the result screen is requested, so it is awaited too.
        AppTestSupport.waitFor(() -> star(2) != null);
        // The broken combo leaves level 2 with two stars.
        assertEquals(2, star(2).getStar_count());
    }

    /** Room refuses the main thread. */
    private static LevelStartEntity star(int level) {
        try {
            // Runs the query on the app's executor and blocks on the Future. Any failure becomes
            // an AssertionError.
            return ExecutorServiceManager.getIns().getExecutorService()
                    .submit(() -> AppDatabase.getInstance().levelStarDao().findByLevelIndex(level)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Intent nextStarted() {
        // Consumes one start request. Each call returns the next one, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        // Advances the main looper by 50 ms, running the tasks due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The board's blanks, column by column. */
    private static List<WordBlockView> blanks(Activity activity) {
        List<WordBlockView> blanks = new ArrayList<>();
        for (View view : views(activity.findViewById(R.id.game_land))) {
            // Only direct TextView children reach here, and each one is cast to WordBlockView.
            // Fixed cells hold given characters, so they are left out.
            if (!((WordBlockView) view).isFixed()) {
                blanks.add((WordBlockView) view);
            }
        }
        return blanks;
    }

    private static void tapPiece(Activity activity, String word) {
        for (View view : views(activity.findViewById(R.id.answer_grid))) {
            // Hidden pieces are skipped, and only the first visible piece with that text is
            // tapped.
            if (view.getVisibility() == View.VISIBLE && word.equals(((TextView) view).getText().toString())) {
                tap(view);
                idle();
                return;
            }
        }
        // The test fails when no visible piece carries the text.
        throw new AssertionError("no piece " + word);
    }

    private static List<View> views(ViewGroup group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only direct TextView children are collected. Nested layouts are not searched.
            if (group.getChildAt(i) instanceof TextView) {
                views.add(group.getChildAt(i));
            }
        }
        return views;
    }
}
