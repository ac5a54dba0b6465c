/*
 * Tests the personal centre against the GameServer: figures taken from the server's Player, the
 * error page and retry, the coupon and coin tasks, the go-play button, the older centre fragment
 * and the home bubbles view. Each test starts the app through PersonalTestSupport and logs in. The
 * centre is then opened from the application context, and the test waits for the coupon centre
 * fragment because the figures arrive asynchronously. Tasks that send the user away end with
 * comeBack, which returns to the centre. Results are then read from the Player fields and the
 * centre's views.
 */
package com.daltedex.module_idiomhero;

import static com.daltedex.module_idiomhero.PersonalTestSupport.classOf;
import static com.daltedex.module_idiomhero.PersonalTestSupport.comeBack;
import static com.daltedex.module_idiomhero.PersonalTestSupport.find;
import static com.daltedex.module_idiomhero.PersonalTestSupport.logIn;
import static com.daltedex.module_idiomhero.PersonalTestSupport.openNext;
import static com.daltedex.module_idiomhero.PersonalTestSupport.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinZTDialogFragment;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.bean.UserData;
import com.daltedex.module_idiomhero.crosswords.utils.FragmentUtil;
import com.daltedex.module_idiomhero.personal.PersonalCenterActivity;
import com.daltedex.module_idiomhero.personal.WithdrawAdActivity;
import com.daltedex.module_idiomhero.personal.fragment.ErrorFragment;
import com.daltedex.module_idiomhero.personal.fragment.GetIconCouponDialog;
import com.daltedex.module_idiomhero.personal.fragment.PersonalCenterFragment;
import com.daltedex.module_idiomhero.personal.fragment.PersonalCenterOldFragment;
import com.daltedex.module_idiomhero.personal.fragment.PersonalCouponCenterFragment;
import com.daltedex.module_idiomhero.personal.view.BenefitNewBeeBoombView;
import com.daltedex.smartdialer.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.GameServer;
import standin.server.Player;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    /**
     * Not final: one test replaces it with a new server after stopping the first, and tearDown
     * then stops whichever one is current.
     */
    private GameServer server = new GameServer();
    private Player player;

    @Before
    public void setUp() throws Exception {
        server.start();
        PersonalTestSupport.startApp();
        player = logIn(server);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppTestSupport.reset();
    }

    /** The centre as the home header opens it, once its figures are shown. */
    private PersonalCenterActivity openCentre() throws Exception {
        // The centre is started from the application context; openNext then builds the activity
        // that this start recorded.
        PersonalCenterActivity.start(RuntimeEnvironment.getApplication());
        PersonalCenterActivity centre = openNext();
        waitForFragment(centre, PersonalCouponCenterFragment.class);
        return centre;
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void headerOpensCouponCentreWithTheServersFigures() throws Exception {
        // These are set on the server record before the centre opens, so its first fetch returns
        // them.
        player.coins = 1234;
        player.coupons = 3;
        PersonalCenterActivity centre = openCentre();
        assertEquals("领券中心", text(centre, R.id.title));
        assertEquals("1234", text(centre, R.id.coin_amount_tv));
        assertEquals("0.12", text(centre, R.id.redpacket_amount_tv));
        assertEquals("我的提现券：3.0", text(centre, R.id.coupon_num));
    }

    @Test
    public void unreachableServerShowsErrorPageAndRetryLoads() throws Exception {
        // With the server stopped, the centre's load fails and the centre shows ErrorFragment
        // instead of the coupon centre.
        server.stop();
        PersonalCenterActivity.start(RuntimeEnvironment.getApplication());
        PersonalCenterActivity centre = openNext();
        ErrorFragment error = waitForFragment(centre, ErrorFragment.class);

        // A new server starts with no players, so the test logs in again; the 77 coins make the
        // retried load recognisable.
        server = new GameServer();
        server.start();
        logIn(server).coins = 77;
        // A tap anywhere on the error page's view retries the load.
        tap(error.getView());
        waitForFragment(centre, PersonalCouponCenterFragment.class);
        assertEquals("77", text(centre, R.id.coin_amount_tv));
    }

    @Test
    public void videoEarnsAWithdrawCoupon() throws Exception {
        PersonalCenterActivity centre = openCentre();
        tap(centre.findViewById(R.id.iv_watch_ad_coupon));
        waitForFragment(centre, GetIconCouponDialog.class);
        // One video adds one coupon on the server; the count then reads 1 without a decimal, and
        // the task title counts 1 of 20.
        assertEquals(1, player.coupons);
        assertEquals("我的提现券：1", text(centre, R.id.coupon_num));
        assertEquals("看视频领提现券(1/20)", text(centre, R.id.watch_ad_coupon_title));
    }

    @Test
    public void giftCardVideoEarnsACoupon() throws Exception {
        PersonalCenterActivity centre = openCentre();
        // the gift card shows in place of the promoted app's card, which offline can't load
        ConnectivityManager connectivity = (ConnectivityManager) centre.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is removed only while the centre comes back, so it redraws with the gift
        // card. It is restored before the tap so the reward request can reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        comeBack(centre);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        tap(centre.findViewById(R.id.coupon_gift_btn));
        waitForFragment(centre, GetCoinZTDialogFragment.class);
        assertEquals(1, player.coupons);
    }

    @Test
    public void openingThePromotedAppEarnsCoupons() throws Exception {
        PersonalCenterActivity centre = openCentre();
        assertEquals("打开立即领取2枚提现券", text(centre, R.id.application_wall_title));
        // The tap opens the promoted app; the coupons are credited only once the centre is
        // returned to.
        tap(centre.findViewById(R.id.cl_zhuiguang));
        // The user comes back from the app the ad opened.
        comeBack(centre);
        waitForFragment(centre, GetCoinZTDialogFragment.class);
        // The card's title promises 2 coupons, and the server's count must be 2.
        assertEquals(2, player.coupons);
    }

    @Test
    public void iconAdTaskPaysCoinsOnReturn() throws Exception {
        PersonalCenterActivity centre = openCentre();
        UserData data = new UserData();
        // The fragment is swapped in without animation with an empty UserData; idling the looper
        // lets the transaction commit.
        FragmentUtil.replaceFragmentWithNoAnimation(centre.getSupportFragmentManager(), R.id.container_frame, PersonalCenterFragment.newInstance(data));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup ad = centre.findViewById(R.id.ad_container);
        // The icon ad is added asynchronously, so the test waits for the container's first child
        // before tapping it.
        AppTestSupport.waitFor(() -> ad.getChildCount() > 0);
        tap(ad.getChildAt(0));
        comeBack(centre);
        // Returning pays the task's coins, giving 300 on the server, and the progress then reads
        // 1/10.
        AppTestSupport.waitFor(() -> player.coins == 300);
        AppTestSupport.waitFor(() -> "1/10".equals(text(centre, R.id.tv_naga_progress)));
    }

    @Test
    public void goPlaySpendsHpAndOpensTheNextLevel() throws Exception {
        PersonalCenterActivity centre = openCentre();
        int hp = player.hp;
        tap(centre.findViewById(R.id.iv_go_game));
        // The game screen is started from the application context, so the application's shadow
        // records its intent.
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(GamePlayActivity.class, classOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        // Going to play must cost exactly one hp on the server.
        assertEquals(hp - 1, player.hp);
    }

    @Test
    public void homeBubblesShowTheServersPrizesAndPostTheTappedOne() throws Exception {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        List<Integer> posted = new ArrayList<>();
        // The home activity observes the bus key the bubbles post to, so the observer follows that
        // activity's lifecycle.
        LiveEventBus.get().with("msg_get_task_coin", Integer.class).observe(home, posted::add);
        BenefitNewBeeBoombView bubbles = new BenefitNewBeeBoombView(home);
        home.setContentView(bubbles);
        bubbles.bind(true);
        ViewGroup slots = bubbles.findViewById(R.id.viewContainer);
        // bind(true) asks the server for prizes; four visible slots mean they have arrived.
        AppTestSupport.waitFor(() -> shown(slots).size() == 4);
        tap(shown(slots).get(0));
        AppTestSupport.waitFor(() -> posted.size() == 1);
    }

    @Test
    public void homeBubblesComeBackAfterARefreshWithoutThem() throws Exception {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        BenefitNewBeeBoombView bubbles = new BenefitNewBeeBoombView(home);
        home.setContentView(bubbles);
        ViewGroup slots = bubbles.findViewById(R.id.viewContainer);
        bubbles.bind(true);
        AppTestSupport.waitFor(() -> shown(slots).size() == 4);
        // bind(false) must hide every slot, and binding true again must bring all four back.
        bubbles.bind(false);
        AppTestSupport.waitFor(() -> shown(slots).isEmpty());
        bubbles.bind(true);
        AppTestSupport.waitFor(() -> shown(slots).size() == 4);
    }

    /**
     * Only VISIBLE children count, so an empty list means every slot is hidden.
     */
    private static List<View> shown(ViewGroup slots) {
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (slots.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(slots.getChildAt(i));
            }
        }
        return shown;
    }

    @Test
    public void oldCentreShowsFiguresAndOpensWithdraw() throws Exception {
        PersonalCenterActivity centre = openCentre();
        UserData data = new UserData();
        data.coins = 99;
        // The test expects 150 to show as 1.50 and the coins to show unchanged as 99.
        data.redPackageNum = 150;
        FragmentUtil.replaceFragmentWithNoAnimation(centre.getSupportFragmentManager(), R.id.container_frame, PersonalCenterOldFragment.newInstance(data));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("99", text(centre, R.id.coin_amount_tv));
        assertEquals("1.50", text(centre, R.id.redpacket_amount_tv));
        tap(centre.findViewById(R.id.withdraw_btn));
        // The intent is read without waiting, so the tap must start WithdrawAdActivity
        // synchronously, from the application context.
        assertEquals(WithdrawAdActivity.class, classOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }
}
