package com.daltedex.smartdialer;

import static com.daltedex.smartdialer.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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
        mActivity = Robolectric.setupActivity(LandingPageActivity.class);
    }

    @Test
    public void policyLinkOpensTheWebPageWithItsUrl() {
        TextView content = mActivity.findViewById(com.daltedex.business.R.id.content);
        Spanned text = (Spanned) content.getText();
        int start = text.toString().indexOf("用户协议");
        ClickableSpan[] spans = text.getSpans(start, start + 1, ClickableSpan.class);
        spans[0].onClick(content);

        Intent next = shadowOf(mActivity).getNextStartedActivity();
        String url = mActivity.getString(R.string.separate_policy_new_link);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("target_forward_url"));

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        WebView webView = (WebView) ((ViewGroup) browser.findViewById(R.id.body)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void agreeStoresConsentAndOpensTheLoadingScreen() throws Exception {
        tap(mActivity.findViewById(R.id.btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserPrivacyManager.getInstance().isHasAccepted());
        assertNotNull(IdiomHeroEntry.sInst);

        // With no account token yet the page waits up to five seconds for one, then goes on.
        AppTestSupport.waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(IdiomLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("firstOpenIdiom", false));
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        tap(mActivity.findViewById(R.id.no_agree));
        assertTrue(mActivity.isFinishing());
        assertTrue(!UserPrivacyManager.getInstance().isHasAccepted());
    }
}
