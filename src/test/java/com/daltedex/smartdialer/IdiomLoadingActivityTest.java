/*
 * Launches IdiomLoadingActivity with the firstOpenIdiom extra and checks what it unpacks into
 * IdiomConstants.EXTERNAL_FILES_DIR and which screen it goes to next. No test logs in, so each run
 * that gets past unpacking ends at LoginPreActivity. A first open unpacks the hero pack, while a
 * later open reports the failed download.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltedex.dialer.base.account.LoginPreActivity;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.smartdialer.v6.IdiomLoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IdiomLoadingActivityTest {
    @Before
    public void setUp() {
        // Sets EXTERNAL_FILES_DIR to this test's files, which the tests also use to find the hero
        // folder.
        AppTestSupport.setUp();
    }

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
        // The login screen is asked for title type 5.
        assertEquals(5, next.getIntExtra("login_title_type", 0));
        assertTrue(new File(IdiomConstants.EXTERNAL_FILES_DIR, "hero/lottie_version.json").exists());
    }

    @Test
    public void aCutShortVersionFileIsUnpackedAgain() throws Exception {
        Intent intent = new Intent().putExtra("firstOpenIdiom", true);
        IdiomLoadingActivity first = Robolectric.buildActivity(IdiomLoadingActivity.class, intent).setup().get();
        // get, not peek, takes the first launch's intent off the queue the activity shadows share,
        // so the second wait cannot pass on it.
        AppTestSupport.waitFor(() -> shadowOf(first).getNextStartedActivity() != null);
        File version = new File(IdiomConstants.EXTERNAL_FILES_DIR, "hero/lottie_version.json");
        // Leaves the version file as truncated JSON; the second launch must still unpack and go on
        // to login.
        Files.write(version.toPath(), "{\"version_code\":".getBytes(StandardCharsets.UTF_8));

        IdiomLoadingActivity again = Robolectric.buildActivity(IdiomLoadingActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginPreActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterOpenWithoutTokenReportsTheFailedDownloadAndGoesOn() throws Exception {
        // A later open with no login token cannot download.
        Intent intent = new Intent().putExtra("firstOpenIdiom", false);
        IdiomLoadingActivity activity = Robolectric.buildActivity(IdiomLoadingActivity.class, intent).setup().get();

        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The "下载失败" (download failed) toast shows, yet the screen still moves on to login.
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginPreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedUnpackShowsItsToastAndStays() throws Exception {
        File hero = new File(IdiomConstants.EXTERNAL_FILES_DIR, "hero");
        delete(hero);
        // A plain file named hero where the pack's folder goes makes unpacking fail.
        assertTrue(hero.createNewFile());
        try {
            Intent intent = new Intent().putExtra("firstOpenIdiom", true);
            IdiomLoadingActivity activity = Robolectric.buildActivity(IdiomLoadingActivity.class, intent).setup().get();

            AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The failure toast ends by asking to restart the app, and no next screen is started.
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("需重新启动app"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Removed whatever the outcome, so the blocking file does not outlive the test.
            delete(hero);
        }
    }

    /**
     * Depth first: listFiles is null for a plain or missing file, and a directory's children go
     * before it because File.delete fails on a non-empty directory.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
