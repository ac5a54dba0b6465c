/*
 * Walks the cash-withdrawal flow from the personal centre through the payout-account form, the
 * confirmation dialog and the result page, against a GameServer whose player record each test sets
 * up first. Amounts follow 10000 coins to one yuan: the 50000-coin newbee red bag shows as 5.00,
 * and a 0.30 withdrawal takes 3000 coins. Each screen is opened with openNext right after the app
 * starts it, and is read once waitForFragment returns the fragment that shows its content. Tests
 * then check both the labels shown and the server-side coins, coupons, account and big-exchange
 * days.
 */
package com.daltedex.module_idiomhero;

import static com.daltedex.module_idiomhero.PersonalTestSupport.classOf;
import static com.daltedex.module_idiomhero.PersonalTestSupport.comeBack;
import static com.daltedex.module_idiomhero.PersonalTestSupport.logIn;
import static com.daltedex.module_idiomhero.PersonalTestSupport.openNext;
import static com.daltedex.module_idiomhero.PersonalTestSupport.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.account.LoginPreActivity;
import com.daltedex.module_idiomhero.personal.PersonalCenterActivity;
import com.daltedex.module_idiomhero.personal.fragment.WithdrawProgressZTDialogFragment;
import com.daltedex.module_idiomhero.withdraw.CoinHomeActivity;
import com.daltedex.module_idiomhero.withdraw.WithdrawQuestionActivity;
import com.daltedex.module_idiomhero.withdraw.dialog.WithdrawGetTicketDialog;
import com.daltedex.module_idiomhero.withdraw.dialog.WithdrawTimerDialog;
import com.daltedex.module_idiomhero.withdraw.dialog.WithdrawTipsDialog;
import com.daltedex.module_idiomhero.withdraw.utils.WithdrawUtil;
import com.daltedex.module_idiomhero.withdraw.view.RiskDialogFragment;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawHintDialogFragment;
import com.daltedex.module_idiomhero.personal.WithdrawAdActivity;
import com.daltedex.module_idiomhero.personal.fragment.PersonalCouponCenterFragment;
import com.daltedex.module_idiomhero.personal.fragment.WithdrawWatchAdDialog;
import com.daltedex.module_idiomhero.withdraw.WithdrawEditAlipayActivity;
import com.daltedex.module_idiomhero.withdraw.view.AlipayDialogFragment;
import com.daltedex.module_idiomhero.withdraw.view.AlipayResultFragment;
import com.daltedex.module_idiomhero.withdraw.view.CoinHomeFragment;
import com.daltedex.module_idiomhero.withdraw.view.SmallAmountView;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawFragment;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawHistoryFragment;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawResultActivity;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.baseutil.pages.fragments.ErrorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.GameServer;
import standin.server.Player;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * Not final: the retry test stops this server and replaces it with a new one.
     */
    private GameServer server = new GameServer();
    /**
     * Set by logIn. It stays null in tests that never log in, such as the guest test.
     */
    private Player player;

    @Before
    public void setUp() throws Exception {
        // Started before the app so that the app's first calls reach it.
        server.start();
        PersonalTestSupport.startApp();
    }

    /** Logs in and waits for the app to hear from the server that payouts are open. */
    private void logInToWithdraw() throws Exception {
        player = logIn(server);
        // Waits for the server's payout switch to reach the app. A test that removes the switch
        // logs in directly instead.
        AppTestSupport.waitFor(WithdrawUtil::canWithdrawByController);
    }

    /** A new user's first look at home, whose newbee red bag pays 50000 coins: 5 yuan. */
    private void takeNewbeeRedBag() throws Exception {
        // Built directly, so it is not closed by tearDown; it is taken down below once the red bag
        // has paid.
        ActivityController<TPDTabActivity> home = Robolectric.buildActivity(TPDTabActivity.class).setup();
        // A new player's first home pays the red bag, so the player's coins reach 50000.
        AppTestSupport.waitFor(() -> player.coins == 50000);
        home.pause().stop().destroy();
    }

    /** The withdraw screen as the personal centre's starter opens it. */
    private WithdrawAdActivity openWithdrawScreen() throws Exception {
        // Goes through the app's own starter, which also enforces login. openNext then builds the
        // activity it queued.
        WithdrawAdActivity.startActivity(RuntimeEnvironment.getApplication(), 12345);
        WithdrawAdActivity withdraw = openNext();
        waitForFragment(withdraw, WithdrawFragment.class);
        return withdraw;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Confirms the request in the confirmation dialog and opens the result page. */
    private static AlipayResultFragment confirm(FragmentActivity withdraw) throws Exception {
        // Waits for the confirmation dialog to show before tapping confirm in it.
        AlipayDialogFragment confirm = waitForFragment(withdraw, AlipayDialogFragment.class);
        tap(confirm.getView().findViewById(R.id.confirm));
        // peek leaves the intent queued, so openNext can still take it.
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return waitForFragment(openNext(), AlipayResultFragment.class);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppTestSupport.reset();
    }

    /** The personal centre as the home header opens it, once its figures are shown. */
    private static PersonalCenterActivity openCentre() throws Exception {
        // Started through the app's starter and built with openNext; the coupon-centre fragment
        // shows once the figures are loaded.
        PersonalCenterActivity.start(RuntimeEnvironment.getApplication());
        PersonalCenterActivity centre = openNext();
        waitForFragment(centre, PersonalCouponCenterFragment.class);
        return centre;
    }

    @Test
    public void newUserWithdrawsWhatTheNewbeeRedBagPaidAndFindsItInHistoryAndWallet() throws Exception {
        logInToWithdraw();
        takeNewbeeRedBag();
        // Two coupons: the withdrawal screen needs them for a small amount.
        player.coupons = 2;
        PersonalCenterActivity centre = openCentre();
        // 50000 coins from the red bag show as 5.00.
        assertEquals("5.00", text(centre.findViewById(R.id.redpacket_amount_tv)));
        tap(centre.findViewById(R.id.withdraw_container));
        WithdrawAdActivity withdraw = openNext();
        waitForFragment(withdraw, WithdrawFragment.class);
        assertEquals("5.00元", ((TextView) withdraw.findViewById(R.id.cash_amount_tv)).getText().toString());

        ViewGroup small = withdraw.findViewById(R.id.small_amount_container);
        // The first small amount, 0.30 yuan. With no account on record, the button opens the
        // account form.
        tap(small.getChildAt(0));
        tap(withdraw.findViewById(R.id.withdraw_btn));
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built outside openNext, so the form's result has to be handed back by hand below.
        WithdrawEditAlipayActivity edit = Robolectric.buildActivity(WithdrawEditAlipayActivity.class, form).setup().get();
        ((EditText) edit.findViewById(R.id.alipay_input)).setText("zhang@example.com");
        ((EditText) edit.findViewById(R.id.name_input)).setText("张三");
        ((EditText) edit.findViewById(R.id.shenfenzheng_input)).setText("11010519491231002");
        ((EditText) edit.findViewById(R.id.phone_input)).setText("2380000000");
        // Fields are corrected one at a time, so each submit checks one rule: first the identity
        // number is refused, then the phone number.
        tap(edit.findViewById(R.id.submit));
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.shenfenzheng_input)).setText("11010519491231002X");
        tap(edit.findViewById(R.id.submit));
        assertEquals("手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.phone_input)).setText("13800000000");
        tap(edit.findViewById(R.id.submit));
        // A valid form saves the account on the server and finishes the screen.
        AppTestSupport.waitFor(edit::isFinishing);
        assertEquals("zhang@example.com", player.alipayAccount);
        // Delivers the form's result to the withdraw screen, so it goes on to the confirmation
        // dialog.
        shadowOf(withdraw).receiveResult(form, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        AlipayDialogFragment confirm = waitForFragment(withdraw, AlipayDialogFragment.class);
        assertEquals("0.30元", ((TextView) confirm.getView().findViewById(R.id.coin_amount_tv)).getText().toString());
        assertEquals("zhang@example.com", ((TextView) confirm.getView().findViewById(R.id.subtitle)).getText().toString());
        tap(confirm.getView().findViewById(R.id.confirm));
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WithdrawResultActivity result = openNext();
        AlipayResultFragment page = waitForFragment(result, AlipayResultFragment.class);
        assertTrue(((TextView) page.getView().findViewById(R.id.hint)).getText().toString().startsWith("提现申请已提交"));
        // 50000 − 3000 coins for 0.30 yuan = 47000.
        assertEquals(47000, player.coins);

        tap(withdraw.findViewById(R.id.func_bar_right));
        FragmentActivity history = openNext();
        WithdrawHistoryFragment list = waitForFragment(history, WithdrawHistoryFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.list);
        // The history shows one row, for this withdrawal.
        AppTestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("支付宝现金", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // one withdrawal a day: the screen shows what is left and times the next
        comeBack(withdraw);
        // On return the screen shows what is left: 47000 coins = 4.70 yuan. A second request the
        // same day gets the timer dialog instead of a form.
        AppTestSupport.waitFor(() -> text(withdraw.findViewById(R.id.cash_amount_tv)).equals("4.70元"));
        tap(withdraw.findViewById(R.id.withdraw_btn));
        waitForFragment(withdraw, WithdrawTimerDialog.class);

        PersonalCenterActivity after = openCentre();
        assertEquals("4.70", text(after.findViewById(R.id.redpacket_amount_tv)));
        tap(after.findViewById(R.id.wallet_container));
        CoinHomeActivity wallet = openNext();
        waitForFragment(wallet, CoinHomeFragment.class);
        assertEquals("47000", text(wallet.findViewById(R.id.coin_amount_tv)));
        assertEquals("≈4.70元", text(wallet.findViewById(R.id.coin_cash_tv)));
        // The daily and total figures stay at 50000: the coins earned, not reduced by the
        // withdrawal.
        assertEquals("50000", text(wallet.findViewById(R.id.daily_coin_amount_tv)));
        assertEquals("50000", text(wallet.findViewById(R.id.total_coin_amount_tv)));
        RecyclerView cash = wallet.findViewById(R.id.recycler);
        AppTestSupport.waitFor(() -> cash.getChildCount() == 1);
        // The cash list holds one row for the 0.3-yuan withdrawal.
        assertEquals("-0.3", text(cash.getChildAt(0).findViewById(R.id.right)));
    }

    @Test
    public void guestIsAskedToLogInFirst() throws Exception {
        WithdrawAdActivity.startActivity(RuntimeEnvironment.getApplication(), 12345);
        // No logIn here, so the starter refuses with a toast and starts the login screen instead.
        assertEquals("登录后才能提现", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginPreActivity.class, classOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void amountOverTheBalanceIsRefusedWithTheAppsMessage() throws Exception {
        logInToWithdraw();
        // No red bag was taken, so coins are 0. Five coupons are enough, but the balance cannot
        // cover 0.30 yuan.
        player.coupons = 5;
        WithdrawAdActivity withdraw = openWithdrawScreen();
        tap(((ViewGroup) withdraw.findViewById(R.id.small_amount_container)).getChildAt(0));
        tap(withdraw.findViewById(R.id.withdraw_btn));
        WithdrawHintDialogFragment hint = waitForFragment(withdraw, WithdrawHintDialogFragment.class);
        assertEquals("当前余额不足0.3元，快去游戏\n赚钱吧！", text(hint.getView().findViewById(R.id.subtitle)));
    }

    @Test
    public void serverRefusesWhatTheCouponsItHoldsNoLongerCover() throws Exception {
        logInToWithdraw();
        takeNewbeeRedBag();
        // The screen opens with 10 coupons, and the server then holds only 5. The third small
        // amount, picked below, needs more than that.
        player.coupons = 10;
        player.alipayAccount = "zhang@example.com";
        WithdrawAdActivity withdraw = openWithdrawScreen();
        player.coupons = 5;
        tap(((ViewGroup) withdraw.findViewById(R.id.small_amount_container)).getChildAt(2));
        tap(withdraw.findViewById(R.id.withdraw_btn));
        AlipayResultFragment result = confirm(withdraw);
        assertEquals("异常提现！请合规获取金币！", text(result.getView().findViewById(R.id.result_main_title_tv)));
        // The refused request leaves coins and coupons unchanged on the server.
        assertEquals(50000, player.coins);
        assertEquals(5, player.coupons);
    }

    @Test
    public void bigExchangeWithdrawsTodaysDay() throws Exception {
        logInToWithdraw();
        // a day of the big exchange is 10 yuan, more than a new user earns in a day
        player.coins = 500000;
        player.coupons = 5;
        player.alipayAccount = "zhang@example.com";
        WithdrawAdActivity withdraw = openWithdrawScreen();
        // No big-exchange day has been taken yet, so the first level reads 3 days, 30 yuan.
        assertEquals("3日累计提现30元", text(withdraw.findViewById(R.id.desc)));
        assertEquals("立即提现", text(withdraw.findViewById(R.id.withdraw_btn_tv)));
        tap(withdraw.findViewById(R.id.withdraw_btn));
        confirm(withdraw);
        // One day taken: 500000 − 100000 = 400000 coins.
        assertEquals(1, player.bigDaysDone);
        assertEquals(400000, player.coins);
    }

    @Test
    public void progressDialogEarnsTheMissingCouponThenWithdraws() throws Exception {
        logInToWithdraw();
        player.coins = 500000;
        // One coupon short of the 5 needed, so the button opens the progress dialog.
        player.coupons = 4;
        player.alipayAccount = "zhang@example.com";
        WithdrawAdActivity withdraw = openWithdrawScreen();
        tap(withdraw.findViewById(R.id.withdraw_btn));
        WithdrawProgressZTDialogFragment progress = waitForFragment(withdraw, WithdrawProgressZTDialogFragment.class);
        assertEquals("4/5", text(progress.getView().findViewById(R.id.tv_progress)));
        // The first tap earns the missing coupon: 4/5 becomes 5/5 on the server too. The second
        // tap goes on to the confirmation dialog.
        tap(progress.getView().findViewById(R.id.rl_bottom_confirm));
        AppTestSupport.waitFor(() -> "5/5".equals(text(progress.getView().findViewById(R.id.tv_progress))));
        assertEquals(5, player.coupons);
        tap(progress.getView().findViewById(R.id.rl_bottom_confirm));
        confirm(withdraw);
        assertEquals(1, player.bigDaysDone);
    }

    @Test
    public void firstLevelDoneBringsItsCouponReward() throws Exception {
        logInToWithdraw();
        // Three days of the first level are done, so opening the screen brings the coupon-reward
        // dialog. The reward of 5 coupons is on the server by the time the dialog shows.
        player.bigDaysDone = 3;
        WithdrawAdActivity withdraw = openWithdrawScreen();
        WithdrawGetTicketDialog ticket = waitForFragment(withdraw, WithdrawGetTicketDialog.class);
        assertEquals("获得金额已超过30元，奖励5枚提现券～", text(ticket.getView().findViewById(R.id.tv_tips)));
        assertEquals(5, player.coupons);
    }

    @Test
    public void aLaterLevelShowsItsOwnDay() throws Exception {
        logInToWithdraw();
        // With seven days done, the screen describes the next level: 5 days, 50 yuan.
        player.bigDaysDone = 7;
        WithdrawAdActivity withdraw = openWithdrawScreen();
        assertEquals("5日累计提现50元", text(withdraw.findViewById(R.id.desc)));
    }

    @Test
    public void theWatchAdDialogOpenedWithItsVideosWatchedGoesOnToTheWithdrawal() throws Exception {
        // A plain host activity, so the dialog is tested without the withdraw screen.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        boolean[] withdrawn = {false};
        WithdrawWatchAdDialog dialog = WithdrawWatchAdDialog.getInstance(3, 3, new WithdrawWatchAdDialog.IBtnClickCallBack() {
            @Override
            public void goWithdrawClick() {
                withdrawn[0] = true;
            }

            @Override
            public void closeClick() {
            }
        });
        dialog.show(host.getSupportFragmentManager(), "watch_ad");
        // Idling commits the show transaction, so getView() is not null below.
        shadowOf(Looper.getMainLooper()).idle();
        // The watch-ad tap calls goWithdrawClick on the callback.
        tap(dialog.getView().findViewById(R.id.iv_watch_ad));
        assertTrue(withdrawn[0]);
    }

    @Test
    public void aRefreshThatFailedComesBackToTheWithdrawScreenOnRetry() throws Exception {
        logInToWithdraw();
        WithdrawAdActivity withdraw = openWithdrawScreen();
        // The server is stopped before the resume refresh, so that refresh fails and the error
        // page replaces the withdraw fragment.
        server.stop();
        withdraw.setNeedRefreshOnResume();
        comeBack(withdraw);
        ViewGroup error = (ViewGroup) waitForFragment(withdraw, ErrorFragment.class).getView();

        server = new GameServer();
        server.start();
        // The new server has no session, so the player logs in again before retry.
        logIn(server);
        // The last child of the error page's root is tapped as the retry control.
        tap(error.getChildAt(error.getChildCount() - 1));
        waitForFragment(withdraw, WithdrawFragment.class);
        assertTrue(withdraw.findViewById(R.id.withdraw_btn).isShown());
    }

    @Test
    public void requestTheServerRefusesShowsItsMessageInTheRiskDialog() throws Exception {
        logInToWithdraw();
        takeNewbeeRedBag();
        player.coupons = 5;
        player.alipayAccount = "zhang@example.com";
        WithdrawAdActivity withdraw = openWithdrawScreen();
        // The account is cleared on the server after the screen has opened with it, so only the
        // server's check refuses the request.
        player.alipayAccount = null;
        tap(((ViewGroup) withdraw.findViewById(R.id.small_amount_container)).getChildAt(0));
        tap(withdraw.findViewById(R.id.withdraw_btn));
        tap(waitForFragment(withdraw, AlipayDialogFragment.class).getView().findViewById(R.id.confirm));
        RiskDialogFragment risk = waitForFragment(withdraw, RiskDialogFragment.class);
        assertEquals("未绑定提现账户", text(risk.getView().findViewById(R.id.hint)));
        // The refusal leaves coins at the red bag's 50000.
        assertEquals(50000, player.coins);
    }

    @Test
    public void closedPayoutsShowTheTip() throws Exception {
        // The switch is removed before login, so the app never hears that payouts are open.
        // logInToWithdraw would wait for that, so logIn is called directly.
        server.switches.remove("chuangjianghu_pay_open");
        player = logIn(server);
        WithdrawAdActivity withdraw = openWithdrawScreen();
        tap(withdraw.findViewById(R.id.withdraw_btn));
        WithdrawTipsDialog tip = waitForFragment(withdraw, WithdrawTipsDialog.class);
        assertEquals("提现后台未知错误，请稍后再试试", text(tip.getView().findViewById(R.id.tv_message)));
    }

    @Test
    public void questionOpensTheFaqWithTheSmallestAmount() throws Exception {
        logInToWithdraw();
        WithdrawAdActivity withdraw = openWithdrawScreen();
        tap(withdraw.findViewById(R.id.question_tv));
        WithdrawQuestionActivity faq = openNext();
        // The FAQ shows the smallest amount, 0.30 yuan, in its limit hint.
        assertEquals("零钱满0.30元可以提现，提现门槛规则会根据特殊情况随时修改。", text(faq.findViewById(R.id.limit_hint_tv)));
    }
}
