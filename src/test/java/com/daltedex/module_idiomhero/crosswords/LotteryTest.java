/*
 * Drives the lucky-draw screens in Robolectric against a GameServer started for each test, with a
 * phone number logged in before every test. Each test opens LotteryActivity from some entry point
 * (the access dialog, an adapter hook, a notification or directly), acts on it through
 * AppTestSupport's taps and waits, then checks both the widgets and the fields of the server's
 * Player. The draw helper ties the two together: it reads the Player before and after a draw and
 * works out from the gain which of the eight panel cells must be highlighted.
 */
package com.daltedex.module_idiomhero.crosswords;

import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.MessageEvent;
import com.daltedex.module_idiomhero.crosswords.activity.LevelListActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryExchangeActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryGiveIPhoneDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.utils.LotteryHelper;
import com.daltedex.module_idiomhero.crosswords.utils.LotteryNotifyUtil;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.startup.UserPrivacyManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServer;
import standin.server.Player;

/**
 * Every test depends on setUp's login: mPlayer is looked up by the auth token that login stored,
 * so the server-side fields the tests set and read belong to the account the screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    /** the panel's cells in the order of its slots (clockwise) */
    private static final int[] SLOTS = {R.id.item1, R.id.item2, R.id.item3, R.id.item6, R.id.item9, R.id.item8,
            R.id.item7, R.id.item4};

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server state.
     */
    private GameServer mServer;
    /**
     * The server's record for the logged-in account; tests seed its fields (fragments,
     * phoneChances, win times) before opening a screen and compare them afterwards.
     */
    private Player mPlayer;

    @Before
    public void setUp() throws Exception {
        // Must come first: it points IdiomConstants.EXTERNAL_FILES_DIR at this test's files and
        // moves the framework clock to real time before any screen code runs.
        AppTestSupport.setUp();
        mServer = new GameServer();
        mServer.start();
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        // Runs whatever accepting privacy posted to the main looper, so that work is done before
        // the login.
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.logIn(mServer, "13800000007");
        // Only valid after logIn, since the token it looks up is the one the login just stored.
        mPlayer = mServer.playerOf(AccountUtil.getAuthToken());
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server first; reset then clears the statics (EventBus, singletons, database)
        // this test's screens left behind.
        mServer.stop();
        AppTestSupport.reset();
    }

    @Test
    public void drawFromTheAccessDialogThenEarnADrawByVideoAndDrawAgain() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        // Its button starts LotteryActivity; the intent is captured and built by hand because
        // Robolectric does not launch started activities by itself.
        LotteryHelper.showAccessDialog(home, 5);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_act));
        Intent intent = shadowOf(home).getNextStartedActivity();
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        TextView drawsLeft = activity.findViewById(R.id.txt_award_count);
        // "（0.0/10）" is the fragment progress text; waiting for it means the screen's first load
        // from the server has been applied before the draw count is read.
        AppTestSupport.waitFor(() -> "（0.0/10）".equals(text(activity, R.id.cj_suipian)));
        assertEquals("当前剩余1次机会", drawsLeft.getText().toString());

        draw(activity, R.id.lottery_normal);
        // Once the only draw is used, the button offers a draw for a video instead.
        assertEquals("看视频抽1次", drawsLeft.getText().toString());

        // no draw left: the panel plays a reward video, which gives one draw
        tap(activity.findViewById(R.id.btn_action));
        // The video's reward comes back asynchronously, so the count is waited for rather than
        // read at once.
        AppTestSupport.waitFor(() -> "当前剩余1次机会".equals(drawsLeft.getText().toString()));
        // the VIP draw is given after another video
        draw(activity, R.id.lottery_vip);
        // The server counted both draws: the normal one and the VIP one.
        assertEquals(2, mPlayer.drawsToday);
    }

    @Test
    public void earnTasksClaimStaminaOrOpenTheLevelPickerAndTheRulesOpenAsAPage() throws Exception {
        // With level 5 finished, the level-5 reward is claimable and the fourth task's progress
        // reads 5/29.
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 5);
        // This adapter call with this key starts LotteryActivity from the application context, so
        // the intent is taken from the application's shadow rather than an activity's.
        BaseUtil.getAdapter().getExtraInfo("withdraw_goto_lottery_earn_chance");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        TextView level5 = activity.findViewById(R.id.btn_paint1_exchange);
        // "领取" (claim) appears once the task list has loaded and found level 5 done.
        AppTestSupport.waitFor(() -> "领取".equals(level5.getText().toString()));
        assertEquals("5/29", text(activity, R.id.btn_paint4_exchange));
        // draws given elsewhere (after a level) reach the screen by its event
        PrefUtil.setKey(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 3);
        // The post alone must refresh the count; no reload happens between writing the pref and
        // reading the text.
        EventBus.getDefault().post(new MessageEvent("refresh_count", ""));
        assertEquals("当前剩余3次机会", text(activity, R.id.txt_award_count));

        int hp = mPlayer.hp;
        tap(level5);
        // Claiming adds 8 stamina on the server; then the button reads "已领取" (claimed), is
        // disabled, and pref cj_level5 records the claim.
        AppTestSupport.waitFor(() -> mPlayer.hp == hp + 8);
        assertEquals("已领取", level5.getText().toString());
        assertFalse(level5.isEnabled());
        assertTrue(PrefUtil.getKeyBoolean("cj_level5", false));

        // no stars yet: the star task sends the user to the level picker
        AppTestSupport.tap(activity.findViewById(R.id.btn_paint2_exchange));
        // This one is started from the activity, so it is read from the activity's shadow.
        assertEquals(LevelListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.tap(activity.findViewById(R.id.lottery_guize));
        // The rules link is started from the application context, so the page intent is read from
        // the application's shadow.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void aWonPhoneIsClaimedWithTheFormAndTheDrawScreenShowsTheClaim() throws Exception {
        // Ten fragments with a win time of now, in seconds, make the fragment prize claimable at
        // once.
        mPlayer.fragments = 10;
        mPlayer.fragmentsWinTime = System.currentTimeMillis() / 1000;
        LotteryActivity lottery = Robolectric.setupActivity(LotteryActivity.class);
        View exchange = lottery.findViewById(R.id.btnexchange);
        // The exchange button stays disabled until the summary has loaded from the server.
        AppTestSupport.waitFor(exchange::isEnabled);
        tap(exchange);
        // peek waits without consuming, so the get that follows still returns the intent.
        AppTestSupport.waitFor(() -> shadowOf(lottery).peekNextStartedActivity() != null);
        Intent intent = shadowOf(lottery).getNextStartedActivity();
        LotteryExchangeActivity form = Robolectric.buildActivity(LotteryExchangeActivity.class, intent).setup().get();

        tap(form.findViewById(R.id.btnpost));
        // Submitting the empty form is refused with an "enter a user name" toast.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.username)).setText("张三");
        ((EditText) form.findViewById(R.id.userphone)).setText("13800000007");
        ((EditText) form.findViewById(R.id.useraddress)).setText("北京市东城区一号");
        ((EditText) form.findViewById(R.id.user_idcard)).setText("11010119900307001X");
        tap(form.findViewById(R.id.btnpost));
        // On success the form hides its input container and shows the completion one.
        AppTestSupport.waitFor(() -> form.findViewById(R.id.completecontainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.infocontainer).getVisibility());
        // The server recorded one claim and took all ten fragments.
        assertEquals(1, mPlayer.fragmentClaims);
        assertEquals(0f, mPlayer.fragments, 0.01f);
        // the claim is posted to the draw screen, which reloads its summary
        AppTestSupport.waitFor(() -> "已兑换1次".equals(text(lottery, R.id.btnexchanged)));
        // The draw screen, still open, got the claim: it reads "已兑换1次" (exchanged once) and
        // disables exchange.
        assertFalse(exchange.isEnabled());
    }

    @Test
    public void aWonIPhoneIsClaimedFromItsDialogWithTheSignedForm() throws Exception {
        // One iPhone chance, won just now.
        mPlayer.phoneChances = 1;
        mPlayer.phoneWinTime = System.currentTimeMillis() / 1000;
        LotteryActivity lottery = Robolectric.setupActivity(LotteryActivity.class);
        // Shown under the tag "lottery", the same tag draw() watches for the iPhone dialog.
        LotteryGiveIPhoneDialog.newInstance().show(lottery.getSupportFragmentManager(), "lottery");
        // Idles so the DialogFragment is attached and has its view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        tap(((LotteryGiveIPhoneDialog) lottery.getSupportFragmentManager().findFragmentByTag("lottery")).getView()
                .findViewById(R.id.tv_confirm));
        AppTestSupport.waitFor(() -> shadowOf(lottery).peekNextStartedActivity() != null);
        Intent intent = shadowOf(lottery).getNextStartedActivity();
        // The dialog marks the form for the phone prize with type "iphone11".
        assertEquals("iphone11", intent.getStringExtra("type"));
        LotteryExchangeActivity form = Robolectric.buildActivity(LotteryExchangeActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.username)).setText("张三");
        ((EditText) form.findViewById(R.id.userphone)).setText("1380000000");
        ((EditText) form.findViewById(R.id.useraddress)).setText("北京市东城区一号");
        ((EditText) form.findViewById(R.id.user_idcard)).setText("110101199003070011");
        tap(form.findViewById(R.id.btnpost));
        // A ten-digit phone number is refused with the wrong-number toast; the other fields stay,
        // and only the phone is corrected before resubmitting.
        assertEquals("手机号有误，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.userphone)).setText("13800000007");
        tap(form.findViewById(R.id.btnpost));
        AppTestSupport.waitFor(() -> mPlayer.phoneClaims == 1);
        // The claim used the chance up.
        assertEquals(0, mPlayer.phoneChances);
    }

    @Test
    public void aPrizeNotClaimedWithinThreeDaysIsForfeited() throws Exception {
        mPlayer.phoneChances = 1;
        // Four days back, past the three-day claim window.
        mPlayer.phoneWinTime = System.currentTimeMillis() / 1000 - 4 * 24 * 3600;
        LotteryActivity lottery = Robolectric.setupActivity(LotteryActivity.class);
        View exchange = lottery.findViewById(R.id.btnexchange_ihone11);
        AppTestSupport.waitFor(exchange::isEnabled);
        tap(exchange);
        AppTestSupport.waitFor(() -> "由于您在中奖后3日内没有进行兑奖操作，已经自动弃奖".equals(ShadowToast.getTextOfLatestToast()));
        // Forfeiting only shows a toast; no form is opened.
        assertNull(shadowOf(lottery).getNextStartedActivity());
    }

    @Test
    public void withoutCalendarAccessTheReminderIsANotificationThatOpensTheDrawScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No calendar access is granted in this test, so the helper falls back to a notification.
        LotteryNotifyUtil.addCalendarEventOrNotify(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.waitFor(() -> shadowOf(manager).size() == 1);
        // The notification's PendingIntent keeps the intent it was made with; the shadow exposes
        // it so its target and extra can be checked.
        Intent intent = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LotteryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FROM_NOTIFICATION", intent.getStringExtra("type_from"));
    }

    /** Taps the panel, picks the draw, and checks the spin stops on the slot of the prize the server gave. */
    private void draw(LotteryActivity activity, int choice) throws Exception {
        // Snapshot before the draw: the prize is worked out from what changes on the server.
        float fragments = mPlayer.fragments;
        int chances = mPlayer.phoneChances;
        int hp = mPlayer.hp;
        int draws = mPlayer.drawsToday;
        // Kept so the wait below can tell a newly shown prize dialog from one already open.
        Dialog before = ShadowDialog.getLatestDialog();
        Fragment phoneBefore = activity.getSupportFragmentManager().findFragmentByTag("lottery");
        tap(activity.findViewById(R.id.btn_action));
        // btn_action opens the choice dialog; the chosen button (normal or VIP) starts the draw.
        tap(ShadowDialog.getLatestDialog().findViewById(choice));
        // Waits until the server has counted this draw.
        AppTestSupport.waitFor(() -> mPlayer.drawsToday == draws + 1);
        // the panel has stopped on this draw when its prize shows: a new prize dialog or a new iPhone dialog
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof LotteryPrizeDialog
                || activity.getSupportFragmentManager().findFragmentByTag("lottery") != phoneBefore);
        float gained = mPlayer.fragments - fragments;
        // The fragments gained pick the cell: exactly 1 gives cell 0, 2 gives 1, 0.5 gives 2, more
        // than 0.15 gives 7, any other positive amount gives 3; with no fragments, a new iPhone
        // chance gives 5, more stamina gives 6, anything else 4. For example a gain of 0.1 gives
        // cell 3, which is item6 in SLOTS.
        int slot = gained == 1f ? 0 : gained == 2f ? 1 : gained == 0.5f ? 2 : gained > 0.15f ? 7 : gained > 0f ? 3
                : mPlayer.phoneChances > chances ? 5 : mPlayer.hp > hp ? 6 : 4;
        // The spin must stop on the cell of the prize the server gave.
        assertEquals(slot, focusedSlot(activity));
        // The prize must still be on screen: either the iPhone dialog replaced the tagged fragment
        // or the latest dialog is showing.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("lottery") != phoneBefore
                || ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Finds the highlighted cell by the drawable resource its background was built from; returns
     * -1 when none is highlighted, which never equals a cell worked out in draw().
     */
    private static int focusedSlot(Activity activity) {
        for (int i = 0; i < SLOTS.length; i++) {
            if (shadowOf(activity.findViewById(SLOTS[i]).getBackground()).getCreatedFromResId()
                    == R.drawable.bg_lucky_view_selected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
