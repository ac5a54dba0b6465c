/*
 * Walks the hundred-yuan envelope screens: checking in, unfreezing more cash by videos, the
 * progress and unlock dialogs, withdrawal, and the end and expiry of the event. AreaTestBase
 * supplies the server and the helpers that open screens and wait for text or dialogs.
 * BenefitEndpoints.clockShiftMillis moves the server's clock forward so later days are reached
 * within one test.
 */
package com.daltedex.module_idiomhero.envelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.AreaTestBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.envelope.dialog.EnveplopProgressDialog;
import com.daltedex.module_idiomhero.envelope.dialog.EnvelopUnlockDialog;
import com.daltedex.module_idiomhero.withdraw.HundredWithdrawActivity;
import com.daltedex.smartdialer.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BenefitEndpoints;
import standin.server.Player;

@RunWith(RobolectricTestRunner.class)
public class HundredEnveplopTest extends AreaTestBase {
    /**
     * A bare activity that every screen here is started from.
     */
    private Activity home;
    private String me;

    @Before
    public void openHome() {
        home = show(Activity.class, null);
        // The name the ticker shows: "用户" followed by the player's user id.
        me = "用户" + server.playerOf(AccountUtil.getAuthToken()).userId;
    }

    @Test
    public void envelopeChecksInAndShowsCountdownTickerAndRank() throws Exception {
        HundredEnveplopActivity page = open(home, HundredEnveplopActivity::start);

        // A first open unfreezes 96.00 with 6 days left, shows it in the ticker and ranks the user
        // ("我") with 96.0.
        waitForText(page, "96.00");
        waitForText(page, "6天后现金将失效");
        waitForText(page, me + " 已解冻96.00元现金");
        waitForText(page, "我");
        waitForText(page, "96.0元");
        // The first visit is counted in prefs.
        assertEquals(1, PrefUtil.getKeyInt("VISIT_UNCLOCK_100", 0));
    }

    @Test
    public void videoUnfreezesMoreAndTheWholeHundredIsWithdrawnOnceUnfrozen() throws Exception {
        HundredEnveplopActivity page = open(home, HundredEnveplopActivity::start);
        waitForText(page, "96.00");
        // too early: withdraw shows how far the unfreezing is
        click(page, "提现");
        // Withdrawing before 100.00 is unfrozen only shows the progress dialog and starts nothing.
        waitForDialog(EnveplopProgressDialog.class).dismiss();
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        tap(page.findViewById(R.id.img_get_more_money));
        // Each video adds 1.00: 96.00 to 97.00 to 98.00, then the text control for the same video
        // gives 99.00.
        waitForText(page, "恭喜你又获得1.00元现金");
        waitForText(page, "97.00");
        tap(page.findViewById(R.id.img_get_more_money));
        waitForText(page, "98.00");
        tap(page.findViewById(R.id.tv_get_more_money));
        waitForText(page, "99.00");
        // three videos a day
        assertFalse(page.findViewById(R.id.img_get_more_money).isEnabled());

        // One day later on the server's clock a new day's video is allowed, taking 99.00 to
        // 100.00, after which withdraw opens HundredWithdrawActivity.
        BenefitEndpoints.clockShiftMillis = 86400_000L;
        HundredEnveplopActivity nextDay = open(home, HundredEnveplopActivity::start);
        waitForText(nextDay, "99.00");
        tap(nextDay.findViewById(R.id.img_get_more_money));
        waitForText(nextDay, "100.00");
        click(nextDay, "提现");
        Intent withdraw = shadowOf(nextDay).getNextStartedActivity();
        assertEquals(HundredWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());

        // its withdraw screen pays out the envelope's 100.00, not the coins' cash
        Player player = server.playerOf(AccountUtil.getAuthToken());
        // Gives the player a payout account before the withdraw screen loads.
        player.alipayAccount = "zhang@example.com";
        HundredWithdrawActivity hundred = show(HundredWithdrawActivity.class, withdraw);
        waitForText(hundred, "100.00元");
        // Picks the first amount in the small-amount row.
        tap(((ViewGroup) hundred.findViewById(R.id.small_amount_container)).getChildAt(0));
        tap(hundred.findViewById(R.id.withdraw_btn));
        Dialog[] confirm = new Dialog[1];
        // The lambda cannot assign a local, so the dialog found is kept in a one-element array;
        // the wait ends once the latest dialog has a confirm button.
        AppTestSupport.waitFor(() -> (confirm[0] = ShadowDialog.getLatestDialog()).findViewById(R.id.confirm) != null);
        tap(confirm[0].findViewById(R.id.confirm));
        // The server marks the hundred withdrawn, and coins end at 0.
        AppTestSupport.waitFor(() -> player.hundredWithdrawn);
        assertEquals(0, player.coins);

        HundredEnveplopActivity done = open(home, HundredEnveplopActivity::start);
        // Once withdrawn, opening the envelope closes it with the "已提现成功，活动结束" toast.
        AppTestSupport.waitFor(done::isFinishing);
        assertTrue(ShadowToast.showedToast("已提现成功，活动结束"));
    }

    @Test
    public void unlockDialogOpensTheEnvelopeAfterItsVideo() throws Exception {
        // Tapping open plays a video first, then starts the envelope screen and dismisses the
        // dialog.
        EnvelopUnlockDialog dialog = new EnvelopUnlockDialog(home, false);
        dialog.show();
        tap(dialog.findViewById(R.id.lottie_open));

        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(HundredEnveplopActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogVideoUnfreezesMore() throws Exception {
        HundredEnveplopActivity page = open(home, HundredEnveplopActivity::start);
        waitForText(page, "96.00");
        // Tapping the progress bar opens the same progress dialog; its ad button earns the 1.00.
        tap(page.findViewById(R.id.progress_bar));
        EnveplopProgressDialog dialog = waitForDialog(EnveplopProgressDialog.class);
        tap(dialog.findViewById(R.id.btn_ad));

        waitForText(page, "97.00");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lastDayCountsDownBySecondsAndAnOverEnvelopeCloses() throws Exception {
        // The first open starts the seven days on the server before the clock is moved.
        open(home, HundredEnveplopActivity::start);
        // 7 × 86,400,000 − 3,000 ms puts the server three seconds before the seven-day end, so the
        // countdown shows seconds; 00:00:01 or 00:00:00 is accepted as time passes while waiting.
        BenefitEndpoints.clockShiftMillis = 7 * 86400_000L - 3_000L;
        HundredEnveplopActivity lastDay = open(home, HundredEnveplopActivity::start);
        AppTestSupport.waitFor(() -> findShown(lastDay, "00:00:01后现金将失效") != null
                || findShown(lastDay, "00:00:00后现金将失效") != null);
        AppTestSupport.waitFor(lastDay::isFinishing);
        assertTrue(ShadowToast.showedToast("活动已结束"));

        // Eight days on, past the end: the screen closes with "活动已过期" (expired) and sets
        // key_100_overdue to 1.
        BenefitEndpoints.clockShiftMillis = 8 * 86400_000L;
        HundredEnveplopActivity over = open(home, HundredEnveplopActivity::start);
        AppTestSupport.waitFor(over::isFinishing);
        assertTrue(ShadowToast.showedToast("活动已过期"));
        assertEquals(1, PrefUtil.getKeyInt("key_100_overdue", 0));
    }
}
