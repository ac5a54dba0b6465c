/*
 * Robolectric tests that show the game's dialogs in a bare FragmentActivity, tap their buttons,
 * and check three things: what they display, which callbacks fire, and what reaches a GameServer
 * started for each test. setUp starts the server, accepts the privacy prompt, drains the main
 * looper and logs in. It then keeps the server's Player for the auth token, so assertions can read
 * the coins, level, sign days and profile fields the server recorded. tearDown stops the server
 * before resetting the shared test support. Asynchronous results are awaited with
 * AppTestSupport.waitFor or by idling the main looper; the private helpers show the sign-in and
 * settings dialogs, read a TextView and open private fields by reflection.
 */
package com.daltedex.module_idiomhero.crosswords;

import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.crosswords.data.PassLimit;
import com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.BigRedBagDialogFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.CalendarReminderDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.FiveCashCouponDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetExtraTicketDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetExtraTicketDoubleDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GuessIdiomDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryRedPacketDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryRuleDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.PermissionStatementDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.SurpriseRedPacketBannerDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.TargetDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.CoinSignDialogFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinDialogExpFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinZTDialogFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.RealNameAuthDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.SettingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.YoungScreenTimeDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.ZhuiguangHintFragment;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.bean.OvercomeData;
import com.daltedex.module_idiomhero.crosswords.utils.CheckInUtil;
import com.daltedex.module_idiomhero.crosswords.view.lottery.CheckinView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.startup.UserPrivacyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.server.GameServer;
import standin.server.Player;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Reassigned in realNameStaysOpenForAnotherTryWhenTheUploadFails when the first server is
     * stopped and a new one started, so tearDown always stops whichever instance is current.
     */
    private GameServer mServer;
    private Player mPlayer;
    private FragmentActivity mHome;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        mServer = new GameServer();
        mServer.start();
        // Accepting privacy comes before login, and the idle right after runs whatever that
        // acceptance posted to the main looper.
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.logIn(mServer, "13800000008");
        // The server-side record that assertions read directly; it belongs to this server
        // instance, so after a restart the player must be looked up again on the new server.
        mPlayer = mServer.playerOf(AccountUtil.getAuthToken());
        // A plain FragmentActivity only hosts the dialogs; each one is shown on its support
        // fragment manager or built with it as context.
        mHome = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the server before AppTestSupport.reset keeps the order of setUp reversed.
        mServer.stop();
        AppTestSupport.reset();
    }

    @Test
    public void coinSignInGivesTheDaysCoinsAfterAVideoOnceADay() throws Exception {
        // Built from the player's signedDays, which is 0 when the test starts.
        CoinSignDialogFragment sign = showSignDialog();
        tap(sign.getView().findViewById(R.id.tv_action));
        // The reward is a separate fragment tagged double_dialog that appears only after the
        // video, so the test polls for it before reading its view.
        AppTestSupport.waitFor(() -> mHome.getSupportFragmentManager().findFragmentByTag("double_dialog") != null);
        View result = ((DialogFragment) mHome.getSupportFragmentManager().findFragmentByTag("double_dialog")).getView();
        assertEquals("+0.50元", ((TextView) result.findViewById(R.id.txt_coin)).getText().toString());
        assertEquals("提现券+1", ((TextView) result.findViewById(R.id.txt_tixian)).getText().toString());
        // The dialog's +0.50元 matches the 5000 coins the server credited;
        // coinResultDialogsShowTheRewardAndThePromotionHintCallsBack shows the same 5000 → +0.50元
        // display.
        assertEquals(5000, mPlayer.coins);
        assertEquals(1, mPlayer.signedDays);

        // a second sign-in the same day is refused
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The new dialog is built from signedDays, which is now 1.
        tap(showSignDialog().getView().findViewById(R.id.tv_action));
        AppTestSupport.waitFor(() -> "每天只能签到一次，不可重复签到哦～".equals(ShadowToast.getTextOfLatestToast()));
        // Coins unchanged at 5000 proves the refusal stopped the credit, not just the display.
        assertEquals(5000, mPlayer.coins);
    }

    @Test
    public void realNameRefusesABadIdCardBeforeAskingTheServer() throws Exception {
        RealNameAuthDialog dialog = RealNameAuthDialog.newInstance(false);
        dialog.show(mHome.getSupportFragmentManager(), "real name dialog");
        // Idling commits the fragment transaction so getView is non-null.
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.et_name)).setText("张三");
        ((EditText) view.findViewById(R.id.et_num)).setText("110101199003070013");
        tap(view.findViewById(R.id.iv_submit));
        // Asserted right after the tap with no waitFor, so the rejection happens synchronously
        // before any request; this number differs from the accepted one only in its final digit.
        assertEquals("请输入正确的身份证信息", ShadowToast.getTextOfLatestToast());
        // The saved name stays empty because it is written only after the server accepts the
        // upload.
        assertEquals("", PrefUtil.getKeyString("global_real_name", ""));

        ((EditText) view.findViewById(R.id.et_num)).setText("110101199003070011");
        tap(view.findViewById(R.id.iv_submit));
        // The server must record sex 1 and a 1990 birth date for the accepted number.
        AppTestSupport.waitFor(() -> mPlayer.sex == 1);
        // Date.getYear counts from 1900, hence the addition.
        assertEquals(1990, 1900 + new java.util.Date(mPlayer.birth).getYear());
        AppTestSupport.waitFor(() -> "张三".equals(PrefUtil.getKeyString("global_real_name", "")));
        // On success the dialog dismisses itself.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void realNameStaysOpenForAnotherTryWhenTheUploadFails() throws Exception {
        RealNameAuthDialog dialog = RealNameAuthDialog.newInstance(false);
        dialog.show(mHome.getSupportFragmentManager(), "real name dialog");
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.et_name)).setText("张三");
        ((EditText) view.findViewById(R.id.et_num)).setText("110101199003070011");
        // Stopping the server before the tap makes the upload fail with the network toast.
        mServer.stop();
        tap(view.findViewById(R.id.iv_submit));
        AppTestSupport.waitFor(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PrefUtil.getKeyString("global_real_name", ""));

        // A new server knows no player, so the test logs in again; the same dialog view is then
        // reused, which shows the dialog stayed open after the failure.
        mServer = new GameServer();
        mServer.start();
        AppTestSupport.logIn(mServer, "13800000008");
        tap(view.findViewById(R.id.iv_submit));
        AppTestSupport.waitFor(() -> "张三".equals(PrefUtil.getKeyString("global_real_name", "")));
        assertEquals(1, mServer.playerOf(AccountUtil.getAuthToken()).sex);
    }

    @Test
    public void settingsOpenThePagesAndTheSwitchesSilenceSoundAndMusic() throws Exception {
        // Gives every media source a 1000 ms duration and no preparation delay, so
        // ShadowMediaPlayer can prepare and play the home background music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundManager sound = SoundManager.getSoundManager();
        sound.playHomePageBgm();
        // mHomeBgmPlayer is private, so it is read by reflection through the field helper.
        MediaPlayer music = (MediaPlayer) field(sound, "mHomeBgmPlayer").get(sound);
        assertTrue(music.isPlaying());

        View view = showSettings();
        tap(view.findViewById(R.id.switch_music));
        assertFalse(music.isPlaying());
        // A later play request stays silent, so the switch is remembered and not just a one-off
        // pause.
        sound.playHomePageBgm();
        assertFalse(music.isPlaying());
        // the player belongs to this test's looper: the tests after it start without one
        field(sound, "mHomeBgmPlayer").set(sound, null);

        tap(view.findViewById(R.id.switch_sound));
        // Clearing the pool's played list means the assertion below sees only sounds played after
        // the sound switch was turned off.
        shadowOf((SoundPool) field(sound, "pool").get(sound)).clearPlayed();
        sound.playClickEnter();
        assertFalse(shadowOf((SoundPool) field(sound, "pool").get(sound)).wasResourcePlayed(R.raw.enter_page_4));

        // the policy pages open the same way; IdiomConstants, which holds their links, keeps the
        // files folder of the first test that loads it, which the loading-screen test must not inherit
        tap(view.findViewById(R.id.tv_logoff));
        // Started activities are read from the application shadow, since the settings dialog may
        // start the page through a different context than mHome.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The browser gets the URL through the target_forward_url extra, and it must equal the
        // logoff link string resource.
        assertEquals(mHome.getString(R.string.logoff_web_link), page.getStringExtra("target_forward_url"));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The auth entry opens RealNameAuthDialog under the "real name dialog" tag, the same tag
        // the real-name tests use.
        tap(view.findViewById(R.id.tv_auth));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mHome.getSupportFragmentManager().findFragmentByTag("real name dialog") instanceof RealNameAuthDialog);

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // A fresh SettingDialog is shown before the logout tap.
        view = showSettings();
        tap(view.findViewById(R.id.tv_logout));
        // Logout completes asynchronously, so the test waits for AccountUtil to report no login.
        AppTestSupport.waitFor(() -> !AccountUtil.isLogged());
    }

    @Test
    public void checkInMarksTodayOnTheStrip() throws Exception {
        // Built with no attributes; the view loads its own check-in state, and the wait below
        // detects when that load has finished.
        CheckinView strip = new CheckinView(mHome, null);
        mHome.setContentView(strip);
        // The first slot's label reads 今天 once the state has loaded, before any check-in.
        AppTestSupport.waitFor(() -> "今天".equals(((TextView) ((android.view.ViewGroup) strip.findViewById(R.id.checkin1)).getChildAt(0)).getText().toString()));
        tap(strip.findViewById(R.id.iv_checkin_btn));
        // Done once CheckInUtil records today's date string as checked in.
        AppTestSupport.waitFor(() -> CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString()));
        assertEquals("今日已签", ((TextView) ((android.view.ViewGroup) strip.findViewById(R.id.checkin1)).getChildAt(0)).getText().toString());
        assertEquals(0, ((android.widget.ProgressBar) strip.findViewById(R.id.checkin_progress)).getProgress());
    }

    @Test
    public void addHpDialogRefillsByVideo() throws Exception {
        // A one-element array lets the anonymous callback write a flag the waitFor lambda can
        // read.
        boolean[] closed = new boolean[1];
        AddHpDialog dialog = new AddHpDialog(mHome, new UserHpModel());
        dialog.setCallback(new AddHpDialog.AdCloseCallback() {
            @Override
            public void onVideoClosed() {
                closed[0] = true;
            }

            @Override
            public void onError() {
            }
        });
        dialog.show();
        tap(dialog.findViewById(R.id.get_hp_btn));
        AppTestSupport.waitFor(() -> closed[0]);
        // Closing the video both fires onVideoClosed and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void coinResultDialogsShowTheRewardAndThePromotionHintCallsBack() throws Exception {
        FragmentManager fm = mHome.getSupportFragmentManager();
        // With 0 coins and 3 coupons, the coin line is hidden and the centre label shows 提现券+3.
        GetCoinZTDialogFragment coupons = GetCoinZTDialogFragment.getInstance(0, 3);
        coupons.show(fm, "coupon_dialog");
        // 5000 coins are shown as +0.50元, 12000 as the total, and "1.20" becomes 1.20元.
        GetCoinDialogExpFragment coins = GetCoinDialogExpFragment.getInstance(5000, 12000, 1, "1.20", null,
                AdConstants.AD_GET_COIN_SUCCESS_DIALOG_FLOW_TU);
        coins.show(fm, "double_dialog");
        int[] closedWith = {-1};
        // -1 is a sentinel, so the assertion proves the callback ran and passed button type 0.
        ZhuiguangHintFragment hint = ZhuiguangHintFragment.newInstance(btnType -> closedWith[0] = btnType);
        hint.show(fm, "zhuiguang");
        // One idle commits all three queued show transactions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提现券+3", text(coupons.getView(), R.id.txt_reward_name_center));
        assertEquals(View.GONE, coupons.getView().findViewById(R.id.txt_coin).getVisibility());
        assertEquals("+0.50元", text(coins.getView(), R.id.txt_coin));
        assertEquals("12000", text(coins.getView(), R.id.tv_coin_num));
        assertEquals("1.20元", text(coins.getView(), R.id.tv_money));

        tap(hint.getView().findViewById(R.id.btn_action));
        assertEquals(0, closedWith[0]);
        // Each close button must remove its own fragment; the null lookups below check all three
        // tags after one idle.
        tap(coupons.getView().findViewById(R.id.iv_close));
        tap(coins.getView().findViewById(R.id.btn_close));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("coupon_dialog"));
        assertNull(fm.findFragmentByTag("double_dialog"));
        assertNull(fm.findFragmentByTag("zhuiguang"));
    }

    @Test
    public void bigRedBagLeadsToTheSignInWhetherTakenOrClosed() throws Exception {
        // Accumulated across both loop passes; the two taps together must leave exactly one
        // fetchSign and then one onCloseClick, in that order.
        String[] calls = {""};
        for (int button : new int[]{R.id.iv_get_btn, R.id.iv_close}) {
            // Each pass needs a new fragment; the null check at the end of the pass proves the
            // previous one was removed, so the red_bag tag is free to reuse.
            BigRedBagDialogFragment bag = BigRedBagDialogFragment.getInstance();
            bag.setICloseRedBag(new BigRedBagDialogFragment.ICloseRedBag() {
                @Override
                public void fetchSign() {
                    calls[0] += "sign ";
                }

                @Override
                public void onCloseClick() {
                    calls[0] += "close ";
                }
            });
            bag.show(mHome.getSupportFragmentManager(), "red_bag");
            shadowOf(Looper.getMainLooper()).idle();
            tap(bag.getView().findViewById(button));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(mHome.getSupportFragmentManager().findFragmentByTag("red_bag"));
        }
        assertEquals("sign close ", calls[0]);
    }

    @Test
    public void youngScreenTimeLockEndsTheApp() throws Exception {
        YoungScreenTimeDialog lock = YoungScreenTimeDialog.newInstance();
        lock.show(mHome.getSupportFragmentManager(), "young");
        shadowOf(Looper.getMainLooper()).idle();
        // The lock cannot be dismissed by back or an outside touch.
        assertFalse(lock.isCancelable());
        // Saved so the finally block can restore it; otherwise later tests would run with
        // System.exit intercepted.
        SecurityManager previous = System.getSecurityManager();
        int[] exit = {-1};
        // checkExit records the status and throws, so System.exit never ends the test JVM.
        // checkPermission is overridden to do nothing, so installing this manager and all other
        // checks are not refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // The SecurityException from checkExit propagates out of the click handler through tap
            // and is swallowed by the empty catch.
            tap(lock.getView().findViewById(R.id.iv_submit));
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        // The submit button must request exit status 0.
        assertEquals(0, exit[0]);
    }

    @Test
    public void netErrorDialogCallsBackAndLoadingDialogsUnlockAfterFiveSeconds() throws Exception {
        String[] calls = {""};
        NetErrorDialog error = new NetErrorDialog(mHome);
        error.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {
                calls[0] += "reconnect ";
            }

            @Override
            public void onCancel() {
                calls[0] += "cancel ";
            }
        });
        error.show();
        tap(error.findViewById(R.id.neterr_dialog_reconncon));
        // Reconnect both dismisses the dialog and calls onReconnect only; a stray onCancel would
        // change the string.
        assertFalse(error.isShowing());
        assertEquals("reconnect ", calls[0]);

        AdLoadingDialog loading = new AdLoadingDialog(mHome);
        loading.showLoading();
        assertTrue(loading.isShowing());
        // The loading dialog starts non-cancelable and becomes cancelable only after five seconds
        // of looper time.
        assertFalse(shadowOf(loading).isCancelable());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(shadowOf(loading).isCancelable());
        loading.dismissLoading();
        assertFalse(loading.isShowing());

        LoadingDialog lottie = new LoadingDialog();
        lottie.show(mHome);
        assertTrue(lottie.isShowing());
        lottie.dismiss();
        assertFalse(lottie.isShowing());
    }

    @Test
    public void dialogsNothingOpensWorkWhenShown() throws Exception {
        FragmentManager fm = mHome.getSupportFragmentManager();
        LotteryRuleDialog rules = new LotteryRuleDialog(mHome);
        rules.show();
        tap(rules.findViewById(R.id.close));
        assertFalse(rules.isShowing());

        // a level's coupons after a video, once; level 5 is cleared as the game reports it
        mPlayer.level = 4;
        // done[0] is set by the coupon dialog's listener, done[1] by the banner's video callback.
        boolean[] done = new boolean[2];
        // Reporting level 5 cleared through the real ApiService moves the server player from level
        // 4 to 5, which the coupon dialog below relies on; both callbacks are deliberately empty.
        ApiService.getInstance().overcome(5, new ApiService.ObserverCallBack<OvercomeData>() {
            @Override
            public void onNext(OvercomeData data) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        AppTestSupport.waitFor(() -> mPlayer.level == 5);
        FiveCashCouponDialog five = FiveCashCouponDialog.getInstance(5);
        five.setListener(() -> done[0] = true);
        five.show(fm, "five");
        shadowOf(Looper.getMainLooper()).idle();
        tap(five.getView().findViewById(R.id.btn));
        AppTestSupport.waitFor(() -> done[0]);
        assertEquals("5个提现券已到账。", ShadowToast.getTextOfLatestToast());
        // The server must hold the 5 coupons the toast announced.
        assertEquals(5, mPlayer.coupons);

        // the red packet of the level cleared
        SurpriseRedPacketBannerDialog banner = SurpriseRedPacketBannerDialog.newInstance(2000);
        // The flag is set only if the callback carries the same 2000 coins the banner was created
        // with.
        banner.setOnVideoCloseCallBack(info -> done[1] = info.coinNum == 2000);
        banner.show(fm, "banner");
        shadowOf(Looper.getMainLooper()).idle();
        tap(banner.getView().findViewById(R.id.iv_open));
        AppTestSupport.waitFor(() -> done[1]);

        LotteryRedPacketDialog packet = LotteryRedPacketDialog.newInstance(5);
        packet.show(fm, "packet");
        shadowOf(Looper.getMainLooper()).idle();
        tap(packet.getView().findViewById(R.id.iv_open));
        // Opening the packet dismisses the fragment once its asynchronous work ends.
        AppTestSupport.waitFor(() -> fm.findFragmentByTag("packet") == null);

        BenefitEntranceDialog entrance = new BenefitEntranceDialog(mHome);
        entrance.show();
        tap(entrance.findViewById(R.id.btn_act));
        assertEquals(BenefitCenterActivity.class.getName(), shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());

        // Records callbacks in order; the assertion after the chance dialog expects reminder,
        // permission, guess, chance.
        String[] calls = {""};
        CalendarReminderDialog reminder = new CalendarReminderDialog(mHome);
        reminder.setOnAddReminder(() -> calls[0] += "reminder ");
        reminder.show();
        tap(reminder.findViewById(R.id.btn_add_reminder));
        // Shown through a static helper with no returned reference, so the test reaches it with
        // ShadowDialog.getLatestDialog.
        PermissionStatementDialog.showPermissionStatementDialog(mHome, new String[]{"存储"}, new PermissionStatementDialog.ClickCallback() {
            @Override
            public void onClosed() {
            }

            @Override
            public void onGoPermission() {
                calls[0] += "permission ";
            }
        });
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_go_permission));
        GuessIdiomDialog guess = new GuessIdiomDialog(mHome, "20200628");
        guess.setOnClickListener(() -> calls[0] += "guess ");
        guess.show();
        tap(guess.findViewById(R.id.guess_start_btn));
        // The chance counter is keyed by the date passed in; it defaults to 3 when unset, so one
        // start leaves 2 under GUESS_IDIOM_CHANCE20200628.
        assertEquals(2, PrefUtil.getKeyInt("GUESS_IDIOM_CHANCE20200628", 3));
        GuessChanceDialog chance = new GuessChanceDialog(mHome, AdConstants.getZGTU());
        chance.setOnClickListener(() -> calls[0] += "chance ");
        chance.show();
        tap(chance.findViewById(R.id.gain_chance_video));
        // The chance callback comes only after the video, so the test waits for it before checking
        // the full sequence.
        AppTestSupport.waitFor(() -> calls[0].endsWith("chance "));
        assertEquals("reminder permission guess chance ", calls[0]);

        GetExtraTicketDialog ticket = new GetExtraTicketDialog(mHome, 2);
        ticket.show();
        // cancel shows after three seconds
        AppTestSupport.waitFor(() -> ticket.findViewById(R.id.cancel_button).isShown());
        tap(ticket.findViewById(R.id.cancel_button));
        GetExtraTicketDoubleDialog doubleTicket = new GetExtraTicketDoubleDialog(mHome, 2);
        doubleTicket.show();
        tap(doubleTicket.findViewById(R.id.cancel_button));
        // With PassLimit(5, 8), the first target line reads 完成8个成语.
        TargetDialog target = new TargetDialog(mHome, new PassLimit(5, 8), true, false, 5);
        target.show();
        // android.R.id.content is the dialog window's content root, which lets the text helper
        // search the dialog's own views.
        assertEquals("完成8个成语", text(target.findViewById(android.R.id.content), R.id.target_1));
        tap(target.findViewById(R.id.guanqia_start));
        // The cancel and start buttons must each dismiss their dialog.
        assertFalse(ticket.isShowing() || doubleTicket.isShowing() || target.isShowing());
    }

    private CoinSignDialogFragment showSignDialog() {
        // Built from the player's current signedDays, so repeat calls reflect the server's latest
        // count.
        CoinSignDialogFragment sign = CoinSignDialogFragment.getInstance(mPlayer.signedDays, false);
        // Gets the activity's manager, the same one the test searches for the double_dialog
        // reward.
        sign.setFragmentManager(mHome.getSupportFragmentManager());
        sign.show(mHome.getSupportFragmentManager(), "sign_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return sign;
    }

    private View showSettings() {
        SettingDialog settings = SettingDialog.getInstance();
        settings.show(mHome.getSupportFragmentManager(), "setting");
        shadowOf(Looper.getMainLooper()).idle();
        return settings.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField searches only the object's runtime class, not its superclasses, so the
     * named field must be declared there; setAccessible opens private fields.
     */
    private static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
