package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltedex.dialer.base.account.LoginPreActivity;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.smartdialer.v6.IdiomLoadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IdiomLoadingActivityTest {
    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }


    @Test
    public void firstOpenUnpacksTheHeroPackThenAsksToLogIn() throws Exception {
        Intent intent = new Intent().putExtra("firstOpenIdiom", true);
        IdiomLoadingActivity activity = Robolectric.buildActivity(IdiomLoadingActivity.class, intent).setup().get();

        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("login_title_type", 0));
        assertTrue(new File(IdiomConstants.EXTERNAL_FILES_DIR, "hero/lottie_version.json").exists());
    }
}
