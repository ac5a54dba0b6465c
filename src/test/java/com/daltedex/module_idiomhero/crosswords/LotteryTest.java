package com.daltedex.module_idiomhero.crosswords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.utils.LotteryHelper;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.startup.UserPrivacyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GameServer;
import standin.server.Player;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    /** the panel's cells in the order of its slots (clockwise) */
    private static final int[] SLOTS = {R.id.item1, R.id.item2, R.id.item3, R.id.item6, R.id.item9, R.id.item8,
            R.id.item7, R.id.item4};

    private GameServer mServer;
    private Player mPlayer;

    @Before
    public void setUp() throws Exception {
        mServer = new GameServer();
        mServer.start();
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.logIn(mServer, "13800000007");
        mPlayer = mServer.playerOf(AccountUtil.getAuthToken());
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
        AppTestSupport.reset();
    }

    @Test
    public void drawFromTheAccessDialogThenEarnADrawByVideoAndDrawAgain() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        LotteryHelper.showAccessDialog(home, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_act).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        TextView drawsLeft = activity.findViewById(R.id.txt_award_count);
        AppTestSupport.waitFor(() -> "（0.0/10）".equals(text(activity, R.id.cj_suipian)));
        assertEquals("当前剩余1次机会", drawsLeft.getText().toString());

        draw(activity);
        assertEquals("看视频抽1次", drawsLeft.getText().toString());

        // no draw left: the panel plays a reward video, which gives one draw
        activity.findViewById(R.id.btn_action).performClick();
        AppTestSupport.waitFor(() -> "当前剩余1次机会".equals(drawsLeft.getText().toString()));
        draw(activity);
        assertEquals(2, mPlayer.drawsToday);
    }

    /** Taps the panel, picks the normal draw, and checks the spin stops on the slot of the prize the server gave. */
    private void draw(LotteryActivity activity) throws Exception {
        float fragments = mPlayer.fragments;
        int chances = mPlayer.phoneChances;
        int hp = mPlayer.hp;
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btn_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lottery_normal).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof LotteryPrizeDialog
                || activity.getSupportFragmentManager().findFragmentByTag("lottery") != null);
        float gained = mPlayer.fragments - fragments;
        int slot = gained == 1f ? 0 : gained == 2f ? 1 : gained == 0.5f ? 2 : gained > 0.15f ? 7 : gained > 0f ? 3
                : mPlayer.phoneChances > chances ? 5 : mPlayer.hp > hp ? 6 : 4;
        assertEquals(slot, focusedSlot(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("lottery") != null
                || ShadowDialog.getLatestDialog().isShowing());
    }

    private static int focusedSlot(Activity activity) {
        for (int i = 0; i < SLOTS.length; i++) {
            if (shadowOf(activity.findViewById(SLOTS[i]).getBackground()).getCreatedFromResId()
                    == R.drawable.bg_lucky_view_selected) {
                return i;
            }
        }
        return -1;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
