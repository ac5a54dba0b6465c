/*
 * Robolectric tests for the new-user time-limited event. The first test reads the activation
 * timestamp that login stores in preferences and checks that a later login keeps it. The second
 * opens LotteryRedPacketDialog for chosen levels on a bare FragmentActivity and checks the prize
 * count kept by NewTimeLimitManager.
 */
package com.daltedex.module_idiomhero.benefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.AreaTestBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryRedPacketDialog;
import com.daltedex.smartdialer.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.BenefitEndpoints;

@RunWith(RobolectricTestRunner.class)
public class NewTimeLimitTest extends AreaTestBase {
    /**
     * Preference key for the activation time in epoch milliseconds. 0 means not activated yet.
     */
    private static final String KEY_ACTIVATE_TIME = "key_new_time_limit_activate_time";

    @Test
    public void loginActivatesTheTimeLimitOnceAtTheServerTime() throws Exception {
        // the set-up's login updated the token
        AppTestSupport.waitFor(() -> PrefEssentialUtil.getKeyLong(KEY_ACTIVATE_TIME, 0L) != 0);
        long activated = PrefEssentialUtil.getKeyLong(KEY_ACTIVATE_TIME, 0L);
        // The stored time must be within 60 000 ms of the local clock, so it was set at the time
        // of this login.
        assertTrue(Math.abs(System.currentTimeMillis() - activated) < 60_000L);

        // a login days later keeps it
        BenefitEndpoints.clockShiftMillis = 3 * 86400_000L;
        AppTestSupport.logIn(server, "13800000002");
        long end = System.currentTimeMillis() + 1000;
        // Waits a full second of real time so that any late write from the second login would land
        // before the check.
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(activated, PrefEssentialUtil.getKeyLong(KEY_ACTIVATE_TIME, 0L));
    }

    @Test
    public void levelRedPacketGivesFragmentsOnRewardLevelsAndCountsThem() throws Exception {
        FragmentActivity host = show(FragmentActivity.class, null);
        openRedPacket(host, 7);
        // level 7 pays double
        waitForText(host, "体力碎片*2");
        assertEquals(1, NewTimeLimitManager.getInst().getCurPrizeCount());

        openRedPacket(host, 21);
        // Level 21 pays no fragments and says so in a toast.
        AppTestSupport.waitFor(() -> ShadowToast.showedToast("这一关没有碎片奖励"));
        openRedPacket(host, 7);
        // The second toast means the repeated level 7 has answered. The count staying at 1 shows
        // it paid nothing more.
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals(1, NewTimeLimitManager.getInst().getCurPrizeCount());
    }

    private static void openRedPacket(FragmentActivity host, int level) throws Exception {
        LotteryRedPacketDialog packet = LotteryRedPacketDialog.newInstance(level);
        packet.show(host.getSupportFragmentManager(), "red_packet_" + level);
        // Runs the show transaction now, so getView is not null on the next line.
        host.getSupportFragmentManager().executePendingTransactions();
        tap(packet.getView().findViewById(R.id.iv_open));
        // Opening dismisses the dialog, and waiting for that keeps two packets from overlapping.
        AppTestSupport.waitFor(() -> !packet.isAdded());
    }
}
