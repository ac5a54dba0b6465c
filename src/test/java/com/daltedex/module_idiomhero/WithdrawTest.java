package com.daltedex.module_idiomhero;

import static com.daltedex.module_idiomhero.PersonalTestSupport.find;
import static com.daltedex.module_idiomhero.PersonalTestSupport.logIn;
import static com.daltedex.module_idiomhero.PersonalTestSupport.openNext;
import static com.daltedex.module_idiomhero.PersonalTestSupport.tap;
import static com.daltedex.module_idiomhero.PersonalTestSupport.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

import com.daltedex.module_idiomhero.personal.PersonalCenterActivity;
import com.daltedex.module_idiomhero.personal.WithdrawAdActivity;
import com.daltedex.module_idiomhero.personal.fragment.PersonalCouponCenterFragment;
import com.daltedex.module_idiomhero.withdraw.WithdrawEditAlipayActivity;
import com.daltedex.module_idiomhero.withdraw.view.AlipayDialogFragment;
import com.daltedex.module_idiomhero.withdraw.view.AlipayResultFragment;
import com.daltedex.module_idiomhero.withdraw.view.SmallAmountView;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawFragment;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawHistoryFragment;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawResultActivity;
import com.daltedex.smartdialer.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.GameServer;
import standin.server.Player;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private final GameServer server = new GameServer();
    private Player player;

    @Before
    public void setUp() throws Exception {
        server.start();
        server.switches.addProperty("chuangjianghu_pay_open", "show");
        PersonalTestSupport.startApp();
        player = logIn(server);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppTestSupport.reset();
    }

    /** The withdraw screen as the personal centre opens it. */
    private WithdrawAdActivity openWithdraw() throws Exception {
        PersonalCenterActivity.start(RuntimeEnvironment.getApplication());
        PersonalCenterActivity centre = openNext();
        waitForFragment(centre, PersonalCouponCenterFragment.class);
        tap(centre.findViewById(R.id.withdraw_container));
        WithdrawAdActivity withdraw = openNext();
        waitForFragment(withdraw, WithdrawFragment.class);
        return withdraw;
    }

    @Test
    public void bindsAccountWithdrawsAndFindsItInHistory() throws Exception {
        player.cashCents = 5000;
        player.coupons = 2;
        WithdrawAdActivity withdraw = openWithdraw();
        assertEquals("50.00元", ((TextView) withdraw.findViewById(R.id.cash_amount_tv)).getText().toString());

        ViewGroup small = withdraw.findViewById(R.id.small_amount_container);
        tap(small.getChildAt(0));
        tap(withdraw.findViewById(R.id.withdraw_btn));
        Intent form = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        WithdrawEditAlipayActivity edit = Robolectric.buildActivity(WithdrawEditAlipayActivity.class, form).setup().get();
        ((EditText) edit.findViewById(R.id.alipay_input)).setText("zhang@example.com");
        ((EditText) edit.findViewById(R.id.name_input)).setText("张三");
        ((EditText) edit.findViewById(R.id.shenfenzheng_input)).setText("11010519491231002");
        ((EditText) edit.findViewById(R.id.phone_input)).setText("2380000000");
        tap(edit.findViewById(R.id.submit));
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.shenfenzheng_input)).setText("11010519491231002X");
        tap(edit.findViewById(R.id.submit));
        assertEquals("手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.phone_input)).setText("13800000000");
        tap(edit.findViewById(R.id.submit));
        AppTestSupport.waitFor(edit::isFinishing);
        assertEquals("zhang@example.com", player.alipayAccount);
        shadowOf(withdraw).receiveResult(form, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        AlipayDialogFragment confirm = waitForFragment(withdraw, AlipayDialogFragment.class);
        assertEquals("0.30元", ((TextView) confirm.getView().findViewById(R.id.coin_amount_tv)).getText().toString());
        assertEquals("zhang@example.com", ((TextView) confirm.getView().findViewById(R.id.subtitle)).getText().toString());
        tap(confirm.getView().findViewById(R.id.confirm));
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WithdrawResultActivity result = openNext();
        AlipayResultFragment page = waitForFragment(result, AlipayResultFragment.class);
        assertTrue(((TextView) page.getView().findViewById(R.id.hint)).getText().toString().startsWith("提现申请已提交"));
        assertEquals(4970, player.cashCents);

        tap(withdraw.findViewById(R.id.func_bar_right));
        FragmentActivity history = openNext();
        WithdrawHistoryFragment list = waitForFragment(history, WithdrawHistoryFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.list);
        AppTestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("支付宝现金", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
