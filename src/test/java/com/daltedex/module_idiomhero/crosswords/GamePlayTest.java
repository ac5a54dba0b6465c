package com.daltedex.module_idiomhero.crosswords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GameOverActivity;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.db.AppDatabase;
import com.daltedex.module_idiomhero.crosswords.db.LevelStartEntity;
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

import java.util.ArrayList;
import java.util.List;

import standin.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        server.start();
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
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
        IntentUtils.goToPlay(RuntimeEnvironment.getApplication(), 1, null);
        ActivityController<GamePlayActivity> play = Robolectric.buildActivity(GamePlayActivity.class, nextStarted()).setup();
        idle();
        WordBlockView xiao = blanks(play.get()).get(0);
        WordBlockView san = blanks(play.get()).get(1);

        // 消 is picked first; a wrong piece there, then the other piece, fill the idiom wrongly
        tapPiece(play.get(), "散");
        tapPiece(play.get(), "消");
        assertEquals(Color.parseColor("#E53935"), xiao.getCurrentTextColor());
        assertEquals(Color.parseColor("#E53935"), san.getCurrentTextColor());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        san.performClick();
        xiao.performClick();
        idle();
        tapPiece(play.get(), "消");
        tapPiece(play.get(), "散");
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent over = nextStarted();
        assertEquals(GameOverActivity.class.getName(), over.getComponent().getClassName());
        assertEquals(1, over.getIntExtra(GameOverActivity.DONE_LEVEL, 0));

        GameOverActivity result = Robolectric.buildActivity(GameOverActivity.class, over).setup().get();
        AppTestSupport.waitFor(() -> "100".equals(text(result, R.id.tv_gold_count)));
        assertEquals("第5关", text(result, R.id.tv_center));
        assertEquals("还差4关[获得惊喜红包]", text(result, R.id.tv_next_tip));
        LevelStartEntity stars = ExecutorServiceManager.getIns().getExecutorService()
                .submit(() -> AppDatabase.getInstance().levelStarDao().findByLevelIndex(1)).get();
        assertEquals(3, stars.getStar_count());

        result.findViewById(R.id.next).performClick();
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        assertEquals(2, next.getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
        play.newIntent(next);
        assertEquals("第2关", text(play.get(), R.id.level_tv));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The board's blanks, column by column. */
    private static List<WordBlockView> blanks(Activity activity) {
        List<WordBlockView> blanks = new ArrayList<>();
        for (View view : views(activity.findViewById(R.id.game_land))) {
            if (!((WordBlockView) view).isFixed()) {
                blanks.add((WordBlockView) view);
            }
        }
        return blanks;
    }

    private static void tapPiece(Activity activity, String word) {
        for (View view : views(activity.findViewById(R.id.answer_grid))) {
            if (view.getVisibility() == View.VISIBLE && word.equals(((TextView) view).getText().toString())) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no piece " + word);
    }

    private static List<View> views(ViewGroup group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                views.add(group.getChildAt(i));
            }
        }
        return views;
    }
}
