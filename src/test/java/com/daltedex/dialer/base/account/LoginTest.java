/*
 * Runs the login flow under Robolectric against a GameServer that is started before each test and
 * stopped after it, with AppTestSupport set up and reset around each test. Screens are followed
 * through next, which waits for a recorded start intent, checks the target class and builds that
 * activity from the same intent, so its extras carry over. The first test walks from startup and
 * landing through loading to login, then tries the phone dialog with a bad number, the code
 * countdown, a wrong code and the right code. The other two tests check the two-press exit and
 * that logout clears the session, so a later start asks for login again.
 */
package com.daltedex.dialer.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.startup.LandingPageActivity;
import com.daltedex.smartdialer.v6.IdiomLoadingActivity;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Requests use the full number; substring(1) drops the first digit and gives the ten-digit
     * number used at the first confirm.
     */
    private static final String PHONE = "13800138000";
    private final GameServer mServer = new GameServer();

    @Before
    public void setUp() throws Exception {
        mServer.start();
        AppTestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
        AppTestSupport.reset();
    }

    @Test
    public void newUserGoesFromConsentThroughPhoneLoginToTheMainScreen() throws Exception {
        Activity startup = Robolectric.setupActivity(TPDStartupActivity.class);
        Activity landing = next(startup, LandingPageActivity.class);
        tap(landing.findViewById(com.game.matrix_idiomjianghu.R.id.btn));
        IdiomLoadingActivity loading = next(landing, IdiomLoadingActivity.class);
        FragmentActivity login = next(loading, LoginPreActivity.class);
        // Only the phone route is offered here: the weixin button must be gone.
        assertEquals(View.GONE, login.findViewById(R.id.weixin_login_btn).getVisibility());

        tap(login.findViewById(R.id.phone_login_btn));
        View dialog = login.getSupportFragmentManager().findFragmentByTag("phone_login").getView();
        TextView phone = dialog.findViewById(R.id.phone_input);
        TextView code = dialog.findViewById(R.id.authcode_input);
        TextView getCode = dialog.findViewById(R.id.action);
        // The too-short number is rejected with the try-phone-again toast even though a code is
        // filled in.
        phone.setText(PHONE.substring(1));
        code.setText("1234");
        tap(dialog.findViewById(R.id.confirm));
        assertEquals(login.getString(R.string.base_personal_center_try_phone_again), ShadowToast.getTextOfLatestToast());

        phone.setText(PHONE);
        tap(getCode);
        // The server holding a code for the full number shows the request went out before the
        // button state is checked.
        AppTestSupport.waitFor(() -> mServer.sentCode(PHONE) != null);
        assertFalse(getCode.isEnabled());
        // The %d in the left_minute format becomes a \d+ pattern, so the countdown text matches
        // whatever seconds remain.
        assertTrue(getCode.getText().toString().matches(login.getString(R.string.base_personal_center_left_minute).replace("%d", "\\d+")));
        // Sixty seconds on the main looper's clock runs the countdown out, after which the button
        // is enabled again and shows the requery text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals(login.getString(R.string.base_bing_validation_code_requery), getCode.getText().toString());
        String sent = mServer.sentCode(PHONE);
        // This picks a code sure to differ from the sent one: 1111 if the server sent 0000, and
        // 0000 otherwise.
        code.setText(sent.equals("0000") ? "1111" : "0000");
        tap(dialog.findViewById(R.id.confirm));
        // The code is checked with the server asynchronously, so the test polls for the
        // try-authcode-again toast.
        AppTestSupport.waitFor(() -> login.getString(R.string.base_personal_center_try_authcode_again).equals(ShadowToast.getTextOfLatestToast()));

        code.setText(sent);
        tap(dialog.findViewById(R.id.confirm));
        // A correct code finishes the login screen, and the session and the next screen are
        // checked only after that.
        AppTestSupport.waitFor(login::isFinishing);
        assertTrue(AccountUtil.isLogged());
        // The main tab screen is started by the loading activity, not by login, so the loading
        // activity's shadow is asked.
        assertEquals(TPDTabActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheLoginScreenExitsOnlyOnTheSecondPress() throws Exception {
        // Loading is built directly with the firstOpenIdiom extra, skipping startup and landing;
        // its next screen must be login.
        IdiomLoadingActivity loading = Robolectric.buildActivity(IdiomLoadingActivity.class,
                new Intent().putExtra("firstOpenIdiom", true)).setup().get();
        LoginPreActivity login = next(loading, LoginPreActivity.class);

        // The first press only shows the toast. The second finishes login and also the loading
        // activity under it.
        login.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndTheNextStartAsksForLogin() throws Exception {
        // The token is kept so that, after logout, the test can check that the server no longer
        // knows it.
        AppTestSupport.logIn(mServer, PHONE);
        String token = AccountUtil.getAuthToken();
        // The one-element array lets the anonymous listener set a flag that the lambda below
        // reads; it is set only for a logout that is not a kick-off.
        boolean[] told = {false};
        IAccountListener listener = new IAccountListener() {
            @Override
            public void onLogoutSuccess(boolean isKickOff) {
                told[0] = !isKickOff;
            }
        };
        AccountUtil.registerListener(listener);
        // The listener is unregistered in finally, so a timed-out wait cannot leave it registered
        // with AccountUtil for later tests.
        try {
            AccountUtil.logout(Robolectric.setupActivity(Activity.class), false);
            AppTestSupport.waitFor(() -> told[0]);
        } finally {
            AccountUtil.unregisterListener(listener);
        }
        assertFalse(AccountUtil.isLogged());
        // The default passed is null while the expected value is "", so the key must hold an empty
        // string.
        assertEquals("", PrefEssentialUtil.getKeyString("account_user_id", null));
        assertNull(mServer.playerOf(token));

        IdiomLoadingActivity loading = Robolectric.buildActivity(IdiomLoadingActivity.class,
                new Intent().putExtra("firstOpenIdiom", false)).setup().get();
        next(loading, LoginPreActivity.class);
    }

    /** Waits until the activity starts the next one, checks its class and creates it. */
    private static <T extends Activity> T next(Activity activity, Class<T> type) throws InterruptedException {
        // This polls because a start may follow background work; peek leaves the intent queued for
        // the next line to take.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity gets the recorded intent, so its extras are seen, and setup takes it to
        // resumed and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
