/*
 * Checks the privacy landing screen under Robolectric through three taps: the policy link inside
 * the consent text, the agree button and the disagree button. The link test follows the started
 * intent into the browser screen and checks the URL its WebView loads. The agree test waits for
 * the loading screen to be started. setUp prepares the shared test state through AppTestSupport
 * before the activity is built, and tearDown resets it after each test.
 */
package com.daltedex.smartdialer;

import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.startup.LandingPageActivity;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.v6.IdiomLoadingActivity;
import com.game.matrix_idiomjianghu.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    private LandingPageActivity mActivity;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        // setupActivity takes the activity through create, start and resume and makes it visible,
        // so its views exist before any test looks them up.
        mActivity = Robolectric.setupActivity(LandingPageActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so the link lies where the finger goes
    public void policyLinkOpensTheWebPageWithItsUrl() {
        TextView content = mActivity.findViewById(com.daltedex.business.R.id.content);
        Spanned text = (Spanned) content.getText();
        // Offset of the link's first character, found by its visible words in the consent text.
        int start = text.toString().indexOf("用户协议");
        // a finger on the link's first character, once the text is laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getLayout stays null until the TextView has been laid out, which is why the main looper
        // is idled for a second just before.
        Layout layout = content.getLayout();
        int line = layout.getLineForOffset(start);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        // The touch point is the view's window origin, plus its padding, plus the character's
        // place in the layout: 4 px right of the character's left edge, so it lands inside the
        // glyph, and halfway down its line. For example, with the view at (40, 300), padding 16,
        // the character at x 120 and its line spanning 0 to 48, the touch lands at (180, 340).
        AppTestSupport.touch(content.getRootView(), at[0] + content.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start) + 4,
                at[1] + content.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);

        // getNextStartedActivity takes the intent Robolectric recorded for the touch; if the touch
        // missed the link there is none, and the next line fails.
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        String url = mActivity.getString(R.string.separate_policy_new_link);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The URL travels in the target_forward_url extra; the browser screen built from this same
        // intent must then load exactly that URL.
        assertEquals(url, next.getStringExtra("target_forward_url"));

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        // The WebView is expected as the first child of the body container.
        WebView webView = (WebView) ((ViewGroup) browser.findViewById(R.id.body)).getChildAt(0);
        // getLastLoadedUrl gives the URL handed to loadUrl, and no network is used.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void agreeStoresConsentAndOpensTheLoadingScreen() throws Exception {
        tap(mActivity.findViewById(R.id.btn));
        // Runs the tasks the click posted to the main looper before the consent state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserPrivacyManager.getInstance().isHasAccepted());
        // The agree path must have created the idiom module's entry instance.
        assertNotNull(IdiomHeroEntry.sInst);

        // With no account token yet the page waits up to five seconds for one, then goes on.
        AppTestSupport.waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        // waitFor only peeks at the started intent, so it is still queued here to be taken.
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(IdiomLoadingActivity.class.getName(), next.getComponent().getClassName());
        // The loading screen is told it is opened for the first time.
        assertTrue(next.getBooleanExtra("firstOpenIdiom", false));
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        tap(mActivity.findViewById(R.id.no_agree));
        // Both checks follow the tap with no looper idling, so the disagree handler must finish
        // the page and leave consent unset within the click itself.
        assertTrue(mActivity.isFinishing());
        assertTrue(!UserPrivacyManager.getInstance().isHasAccepted());
    }
}
