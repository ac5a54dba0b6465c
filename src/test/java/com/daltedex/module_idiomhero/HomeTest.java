/*
 * Drives the game's main screen under Robolectric against a GameServer and checks what the home
 * tab shows, opens and credits for a logged-in user. setUp clears app state, starts the server,
 * logs in one phone number and binds player to that login's server record. Tests change player's
 * fields before opening home, so the app's first fetch returns them, and read them afterwards to
 * see what the app sent. Screens opened through open or home are recorded so that tearDown takes
 * them down before the server stops. started drains the queue of started activities, and findList
 * searches a dialog's views for the titles list.
 */
package com.daltedex.module_idiomhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.LoginPreActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.activity.GameOverActivity;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.CoinSignDialogFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinZTDialogFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryAccessDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.RealNameAuthDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.SettingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.YoungScreenTimeDialog;
import com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.material.MaterialManager;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.utils.LotteryHelper;
import com.daltedex.module_idiomhero.crosswords.view.HeroLevelUpgradeView;
import com.daltedex.module_idiomhero.envelope.dialog.EnvelopUnlockDialog;
import com.daltedex.module_idiomhero.personal.PersonalCenterActivity;
import com.daltedex.module_idiomhero.utils.FileUtil;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.server.GameServer;
import standin.server.Player;

/** The main screen and its home tab, driven as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server and
     * no server state carries over between tests.
     */
    private final GameServer server = new GameServer();
    /**
     * Set in setUp from the token the login stored. Writes to its fields change what the app
     * fetches next, and reads show what the app changed on the server.
     */
    private Player player;
    /** Screens a test opened; they are closed after it so that their observers stop with them. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // App support is set up before the server starts, and the server starts before restartApp
        // and logIn, because the login goes to this server.
        AppTestSupport.setUp();
        server.start();
        // Written before restartApp so that the restarted app reads the false value at start.
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        AppTestSupport.restartApp();
        AppTestSupport.logIn(server, "13800000001");
        // Must follow logIn: playerOf looks the record up by the auth token that the login stored
        // in ApiService.
        player = server.playerOf(ApiService.getAuthToken());
        // Runs last, so the hero animation files are in place before any test opens home and waits
        // for the hero composition.
        unpackHeroPack();
    }

    @After
    public void tearDown() throws Exception {
        // Screens are taken down in the order they were opened. Those built outside open, such as
        // the result screen in the countdown test, are handled by their own test.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
        // Reset after the server stops, so app state is cleared only once no server call is still
        // answered.
        AppTestSupport.reset();
    }

    /** Unpacks the bundled hero pack as the loading screen does. */
    private static void unpackHeroPack() throws Exception {
        // Count of one, released only by onUnzipSuccess. A copy callback or either failure leaves
        // it at one, so the await below times out.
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
        // await returns false after 10 seconds without an unzip success, and the assertion then
        // fails setUp for every test.
        assertTrue(unpacked.await(10, TimeUnit.SECONDS));
    }

    /** Opens the main screen and waits until the home tab shows the server's HP. */
    private TPDTabActivity home() throws Exception {
        // A null intent starts the screen as the launcher would. The wait on ticket_count below
        // stands for "the HP fetch has answered".
        TPDTabActivity activity = open(TPDTabActivity.class, null).get();
        TextView hp = activity.findViewById(R.id.ticket_count);
        AppTestSupport.waitFor(() -> hp.getText().length() > 0);
        return activity;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, and visible. The controller
        // is recorded so tearDown can pause, stop and destroy it.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next started activity of the given class, skipping others. */
    private static Intent started(Class<?> cls) throws Exception {
        // One-element array because the lambda can only capture effectively final locals but must
        // hand the match back.
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            Intent next;
            // Takes started intents off the application's queue one at a time. Intents of other
            // classes, or with no component, are dropped and are lost to later calls. The loop
            // stops at the first match or when the queue is empty, and waitFor tries again later.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void mainScreenHostsHomeAndAnswersTheHomeLinkAndTag() throws Exception {
        TPDTabActivity activity = home();
        // The home tab is the fragment placed straight into the activity's content view.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof HomeFragment);

        // The home link may name no class, so the test resolves it through the package manager and
        // does not read its component.
        IntentUtils.goToHome(activity);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // Asking for the main-activity tag is expected to start the main screen. That start
        // reaches the application's queue, not the activity's.
        BaseUtil.getExtraInfo(HomeFragment.EVENT_START_MAIN_ACTIVITY);
        Intent tag = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(), tag.getComponent().getClassName());
    }

    @Test
    public void homeShowsTheServersFigures() throws Exception {
        // Set before home opens so the first fetch returns these coins. newbeeTaken keeps the red
        // bag from adding 50000 to them.
        player.coins = 1234;
        player.newbeeTaken = true;
        TPDTabActivity activity = home();
        // Coins can arrive after HP, which is all home() waits for, so this waits until the gold
        // count matches 1234.
        AppTestSupport.waitFor(() -> String.valueOf(player.coins).equals(text(activity, R.id.tv_gold_count)));

        // HP is left at the server's default here, and the time label shows the full-HP text
        // instead of a countdown.
        assertEquals("5", text(activity, R.id.ticket_count));
        assertEquals("已满", text(activity, R.id.ticket_time));
        assertEquals("￥0.12", text(activity, R.id.tv_coin_count));
        assertEquals("江湖新秀", text(activity, R.id.tv_level_title));
        assertEquals("通关后可获得 188800 金币", text(activity, R.id.tv_game_desc));
        assertEquals("1000", text(activity, R.id.txt_coin));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_entry).getVisibility());
        LottieAnimationView hero = activity.findViewById(R.id.hero);
        // The composition loads from the pack unpacked in setUp, so it may land after the labels.
        AppTestSupport.waitFor(() -> hero.getComposition() != null);
    }

    // isCouponCenter() is on in the code, so home opens the level without spending HP.
    @Test
    public void goOpensTheLevelAfterTheLastFinishedOne() throws Exception {
        // Level is the last finished level: 3 here gives EXTRA_LEVEL 4. A missing extra would read
        // as the default 0.
        player.level = 3;
        TPDTabActivity activity = home();

        tap(activity.findViewById(R.id.gotoAck));
        // started skips other activities the tap may start and returns the first GamePlayActivity
        // intent.
        Intent play = started(GamePlayActivity.class);
        assertEquals(4, play.getIntExtra("EXTRA_LEVEL", 0));
    }

    @Test
    public void noHpShowsTheRefillCountdownAndGoOpensTheRefillDialog() throws Exception {
        // With 0 HP the time label counts down to the next refill point. The pattern takes minutes
        // 00 to 04 and any seconds.
        player.hp = 0;
        TPDTabActivity activity = home();
        assertEquals("0", text(activity, R.id.ticket_count));
        AppTestSupport.waitFor(() -> text(activity, R.id.ticket_time).matches("0[0-4]:\\d\\d"));

        // With no HP, go opens the refill dialog instead of a level.
        tap(activity.findViewById(R.id.gotoAck));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddHpDialog && dialog.isShowing());
        tap(dialog.findViewById(R.id.get_hp_btn));
        // The refill sets 2 HP on the server, and home reads the new value back: 0 becomes 2 both
        // in the label and in player.hp.
        AppTestSupport.waitFor(() -> "2".equals(text(activity, R.id.ticket_count)));
        assertEquals(2, player.hp);
    }

    // The result screen's HP bar counted last; closed after home came back, it leaves home's counting
    @Test
    public void homeHpCountdownGoesOnAfterTheResultScreenCloses() throws Exception {
        player.hp = 3;
        // Built through open so tearDown closes home; the pause and stop that follow act as if the
        // result screen covered it.
        ActivityController<TPDTabActivity> home = open(TPDTabActivity.class, null);
        home.pause().stop();
        // Built outside open so the test alone drives its lifecycle. Its destroy must come after
        // home resumes.
        ActivityController<GameOverActivity> over = Robolectric.buildActivity(GameOverActivity.class,
                new Intent(home.get(), GameOverActivity.class)).setup();
        AppTestSupport.waitFor(() -> text(over.get(), R.id.ticket_count).length() > 0);
        // Changed while home is stopped, so 2 can only appear through home's refetch on resume.
        // Below 5, the refill countdown runs.
        player.hp = 2;
        over.pause();
        home.restart().start().resume();
        AppTestSupport.waitFor(() -> "2".equals(text(home.get(), R.id.ticket_count)));
        over.stop().destroy();

        // Two seconds of main-looper time must change the countdown text. A countdown that stopped
        // with the result screen would leave it as it was.
        String shown = text(home.get(), R.id.ticket_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(shown, text(home.get(), R.id.ticket_time));
    }

    @Test
    public void titleUpgradesAtItsLevelAndListsAllTitles() throws Exception {
        // At level 10 the next title is reached, so home shows the unlock icon while the old title
        // is still displayed.
        player.level = 10;
        TPDTabActivity activity = home();
        View unlock = activity.findViewById(R.id.iv_unlock_level);
        AppTestSupport.waitFor(() -> unlock.getVisibility() == View.VISIBLE);
        assertEquals("江湖新秀", text(activity, R.id.tv_level_title));

        // frames come as the clock moves, so the upgrade shows while the user looks instead of running through at the tap
        ShadowChoreographer.setPaused(true);
        tap(unlock);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The upgrade view is added on top of the content view as its last child.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof HeroLevelUpgradeView);
        AppTestSupport.waitFor(() -> "江湖少侠".equals(text(activity, R.id.tv_level_title)));
        assertEquals(View.GONE, unlock.getVisibility());

        tap(activity.findViewById(R.id.rl_level_title));
        RecyclerView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // A dialog under the test runner is not laid out, so measure and layout are called by
        // hand. Without them the list has no child views and getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Four titles in the dialog's list; the title name is read from the first row.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("武林盟主", ((TextView) list.getChildAt(0).findViewById(R.id.tv_touxian)).getText().toString());
        // past the last title's level there is no next title
        assertEquals(-1, TitleManager.getInstance().getToNextCount(6001));
    }

    @Test
    public void headerTapOpensThePersonalCentre() throws Exception {
        TPDTabActivity activity = home();
        // The header opens the personal centre; started fails after its wait if no such intent
        // appears.
        tap(activity.findViewById(R.id.v_root_head));
        started(PersonalCenterActivity.class);
    }

    // A coin event from before the result screen doesn't cover the total it fetched
    @Test
    public void resultHeaderShowsTheServersTotalNotAnEarlierCoinEvent() throws Exception {
        // newbeeTaken keeps the red bag's 50000 out, so the gold count shows only the 200 from the
        // zhuiguang prefs.
        player.newbeeTaken = true;
        PrefUtil.setKey("zhuiguang_boomb_last_app", RuntimeEnvironment.getApplication().getPackageName());
        PrefUtil.setKey("zhui_guang_boomb_coins_num", 200);
        TPDTabActivity activity = home();
        AppTestSupport.waitFor(() -> "200".equals(text(activity, R.id.tv_gold_count)));
        // Two seconds let the 200-coin event be handled before the server total changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The server total is changed after home showed 200, so the result screen must show 52500
        // fetched from the server, not the 200 from the earlier coin event.
        player.coins = 52500;
        GameOverActivity over = open(GameOverActivity.class, new Intent(activity, GameOverActivity.class)).get();
        AppTestSupport.waitFor(() -> "52500".equals(text(over, R.id.tv_gold_count)));
    }

    @Test
    public void moneyTreeClaimsOnceAndFiveTimesAfterAVideo() throws Exception {
        player.newbeeTaken = true;
        TPDTabActivity activity = home();
        // The tree's status label shows its claim text once the tree state has loaded.
        AppTestSupport.waitFor(() -> "5倍领取".equals(text(activity, R.id.txt_status)));

        tap(activity.findViewById(R.id.txt_status));
        // The claim options show in a popup window, not a dialog, so the popup is read from the
        // application shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("今日剩余次数：6", ((TextView) popup.findViewById(R.id.txt_count)).getText().toString());
        // A normal claim credits 1000 coins and uses one of the day's claims: 6 left becomes 5.
        tap(popup.findViewById(R.id.btn_normal_get));
        AppTestSupport.waitFor(() -> "今日剩余次数：5".equals(((TextView) popup.findViewById(R.id.txt_count)).getText().toString()));
        assertEquals(1000, player.coins);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(home.getChildFragmentManager().findFragmentByTag("money_tree") instanceof GetCoinZTDialogFragment);

        // After the video, the five-times claim adds 5 × 1000 on top of the earlier 1000, so coins
        // reach 6000.
        tap(popup.findViewById(R.id.btn_times_get));
        AppTestSupport.waitFor(() -> player.coins == 6000);
    }

    // The newbee red bag once, then the daily sign-in prompt
    @Test
    public void newbeeRedBagComesOnceThenTheSignInPrompt() throws Exception {
        // newbeeTaken is left false, so this first home pays the red bag of 50000 coins and sets
        // the pref flag.
        TPDTabActivity first = home();
        AppTestSupport.waitFor(() -> PrefUtil.getKeyBoolean("has_get_newbee_reward", false));
        assertEquals(50000, player.coins);
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EnvelopUnlockDialog);

        // the prompt shows by itself once a day; it last showed yesterday
        PrefUtil.setKey("sign_dialog_last_show_time", System.currentTimeMillis() - Duration.ofDays(1).toMillis());
        // A second home with the flag set must not pay again: coins stay at 50000. It shows the
        // sign-in prompt under the home_page tag instead.
        TPDTabActivity second = home();
        AppTestSupport.waitFor(() -> second.getSupportFragmentManager().findFragmentByTag("home_page") instanceof CoinSignDialogFragment);
        assertEquals(50000, player.coins);
    }

    // A bubble's coins and the zhuiguang reward of an app installed from an ad
    @Test
    public void bubbleAndZhuiguangRewardsAreCredited() throws Exception {
        // As in the result-header test, these prefs make home credit 200 coins for the app
        // installed from the ad and toast the amount.
        player.newbeeTaken = true;
        PrefUtil.setKey("zhuiguang_boomb_last_app", RuntimeEnvironment.getApplication().getPackageName());
        PrefUtil.setKey("zhui_guang_boomb_coins_num", 200);
        TPDTabActivity activity = home();
        AppTestSupport.waitFor(() -> "恭喜获得200金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200, player.coins);

        // Posting on the task-coin channel credits a bubble of 50 coins: 200 becomes 250. It also
        // shows the bubble dialog.
        LiveEventBus.get().with("msg_get_task_coin", Integer.class).post(1);
        AppTestSupport.waitFor(() -> player.coins == 250
                && activity.getSupportFragmentManager().findFragmentByTag("bubble_dialog") != null);
    }

    @Test
    public void playTimeIsCountedAndAMinorIsStoppedAfterTheDailyLimit() throws Exception {
        // Today's played time is stored under a key ending in today's yyyy-MM-dd date. Two hours
        // are written before home opens.
        PrefUtil.setKey("game_duration" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Duration.ofHours(2).toMillis());
        ActivityController<TPDTabActivity> controller = open(TPDTabActivity.class, null);
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // With no identity card on record, home asks for real-name authentication.
        assertTrue(home.getChildFragmentManager().findFragmentByTag("real name dialog") instanceof RealNameAuthDialog);

        // Written after the real-name dialog and before pause, so the resume below reads the card.
        PrefUtil.setKey("global_identity_card", "110101201501010018");
        controller.pause();
        // Pausing makes the app write the played time. The wait reads the key without a date
        // suffix.
        AppTestSupport.waitFor(() -> PrefUtil.getKeyLong("game_duration", 0) > 0);
        controller.resume();
        // On resume, with the card on record and the day's time past the limit, home shows the
        // screen-time dialog.
        assertTrue(home.getChildFragmentManager().findFragmentByTag("young dialog") instanceof YoungScreenTimeDialog);
    }

    @Test
    public void backFromALevelHomeOffersTheLotteryAndPostsItsReminder() throws Exception {
        // Writing "0" to the UNLOCK_100 experiment pref turns the 100-yuan envelope off, so a
        // return from a level goes to the lottery branch.
        PrefUtil.setKey("touchlife_controller_experiment_" + IdiomConstants.UNLOCK_100, "0");
        LotteryHelper.setBackFromLevel(true);
        home();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof LotteryAccessDialog));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected: the lottery reminder.
        AppTestSupport.waitFor(() -> shadowOf(notifications).size() == 1);
    }

    // With the 100-yuan envelope on, as by default, home offers the sign-in prompt instead
    @Test
    public void backFromALevelWithTheEnvelopeOnHomeOffersTheSignInPrompt() throws Exception {
        // No experiment pref is written, so the envelope stays on and the return from a level
        // shows the sign-in prompt instead of the lottery.
        LotteryHelper.setBackFromLevel(true);
        TPDTabActivity activity = home();
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("home_page") instanceof CoinSignDialogFragment);
    }

    // The slide menu's switches: SoundAnimationImageTest
    @Test
    public void settingsOpenFromHome() throws Exception {
        TPDTabActivity activity = home();
        tap(activity.findViewById(R.id.settings_entry));
        // Idling the main looper lets the dialog's fragment transaction commit before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home_page") instanceof SettingDialog);
    }

    @Test
    public void goFetchesANewerHeroPackFromTheServer() throws Exception {
        // An in-memory zip with one entry: a minimal Lottie JSON under herolevel2.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("herolevel2/data.json"));
            out.write("{\"v\":\"5.1.8\",\"fr\":25,\"ip\":0,\"op\":25,\"w\":100,\"h\":100,\"layers\":[]}".getBytes());
        }
        // The server offers version 2 with this zip, and a single title whose lottie_path points
        // at the new folder.
        server.heroVersion = 2;
        server.heroZip = zip.toByteArray();
        server.heroTitles = "[{\"level_index\": 0, \"nick_name\": \"江湖新秀\", \"lottie_path\": \"hero/herolevel2\"}]";
        TPDTabActivity activity = home();

        // The tap on go starts the hero-pack version check and download.
        tap(activity.findViewById(R.id.gotoAck));
        String version = IdiomConstants.EXTERNAL_FILES_DIR + "/hero/lottie_version.json";
        // The version file is written with 2, the entry is unpacked to hero/herolevel2, and the
        // title data then names herolevel2.
        AppTestSupport.waitFor(() -> FileUtil.readFromExternalFile(version).contains("2"));
        assertTrue(new File(IdiomConstants.EXTERNAL_FILES_DIR, "hero/herolevel2/data.json").exists());
        assertTrue(FileUtil.readFromExternalFile(IdiomConstants.EXTERNAL_FILES_DIR + "/hero/lottie_json_data.json").contains("herolevel2"));

        // the next look asks with version 2 and finds nothing newer to fetch
        StringBuilder calls = new StringBuilder();
        // With version 2 now stored, a second check finds nothing newer: it reports only unzip and
        // no download.
        MaterialManager.getInstance().downloadHeroLottie(new MaterialManager.IDownloadCallback() {
            @Override
            public void onDownloadSuccess() {
                calls.append("download ");
            }

            @Override
            public void onDownloadFailed() {
                calls.append("failed ");
            }

            @Override
            public void onUnzipSuccess() {
                calls.append("unzip ");
            }

            @Override
            public void onUnzipFailed() {
                calls.append("unzip failed ");
            }
        });
        AppTestSupport.waitFor(() -> calls.length() > 0);
        assertEquals("unzip ", calls.toString());
    }

    @Test
    public void logoutFromSettingsLeadsThroughLoginBackToTheMainScreen() throws Exception {
        TPDTabActivity activity = home();
        tap(activity.findViewById(R.id.settings_entry));
        // The settings dialog uses the same home_page tag as the sign-in prompt.
        SettingDialog settings = (SettingDialog) activity.getSupportFragmentManager().findFragmentByTag("home_page");
        tap(settings.getView().findViewById(R.id.tv_logout));
        // Logout starts the login screen with login_from set to idiom_logout.
        Intent login = started(LoginPreActivity.class);
        assertEquals("idiom_logout", login.getStringExtra("login_from"));

        // Opened from the intent that logout produced, so it carries the same extras.
        LoginPreActivity loginScreen = open(LoginPreActivity.class, login).get();
        tap(loginScreen.findViewById(R.id.phone_login_btn));
        View dialog = ((DialogFragment) loginScreen.getSupportFragmentManager().findFragmentByTag("phone_login")).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.phone_input)).setText("13800000001");
        tap(dialog.findViewById(R.id.action));
        // The server records the code it sent to this number. The wait lasts until the send
        // request has reached it.
        AppTestSupport.waitFor(() -> server.sentCode("13800000001") != null);
        ((EditText) dialog.findViewById(R.id.authcode_input)).setText(server.sentCode("13800000001"));
        tap(dialog.findViewById(R.id.confirm));
        // Confirming the code logs in again and leads back to the main screen.
        started(TPDTabActivity.class);
        assertTrue(AccountUtil.isLogged());
    }

    /**
     * Depth-first search in child order. Returns the first RecyclerView found, or null if the tree
     * holds none.
     */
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
