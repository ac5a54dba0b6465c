/*
 * Tests the ZG ad platform: it must initialize, offer one embedded loader type and no incentive
 * type, and report a failure when it loads with no records. It then builds ZGEmbeddedMaterial
 * objects from hand-made ZGRecord values. Their callToAction either opens the installed app or
 * starts an install intent for a downloaded APK, and it refuses once that APK is gone. record()
 * makes the records, and AppTestSupport sets up and resets shared state around each test.
 */
package com.eldedor.android.mediation.impl.zgplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.daltedex.smartdialer.AppTestSupport;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord;
import com.game.matrix_idiomjianghu.StringDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZGPlatformTest {
    /**
     * The application Robolectric creates for the current test; JUnit builds a new test instance,
     * and so reads it again, for every test.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Only the package name, the installed flag and the APK path vary between records. The
     * argument after the first timestamp is set to the current time only for installed records and
     * to 0 otherwise; every other value is fixed.
     */
    private static ZGRecord record(String packageName, boolean installed, String apkPath) {
        long now = System.currentTimeMillis();
        return new ZGRecord(10312, 7, 107, "7", 0, 0, true, installed, false, now, installed ? now : 0, 0, 0,
                apkPath, "", "App", packageName, "req", now);
    }

    @Test
    public void platformOffersOneEmbeddedLoaderThatHasNoAdWithoutRecords() {
        ZGPlatform platform = new ZGPlatform();
        // The platform accepts a null second argument to initialize.
        assertTrue(platform.initialize(mApp, null));
        assertNull(platform.getIncentiveType());
        List<IMaterialLoaderType> types = platform.getEmbeddedType();
        assertEquals(1, types.size());

        // A one-element array, so that the anonymous listener can store its result, because
        // captured locals must be effectively final. The assertion reads it right after load
        // returns, so the callback has to run synchronously inside load.
        String[] failure = new String[1];
        types.get(0).createLoadImpl(0, "7", null).load(mApp, 10313, 3, new LoadImpl.LoadListener() {
            @Override
            public void onLoaded(List<? extends MaterialImpl> materials) {
                // An unexpected success still fills the slot, with the material count, so the
                // assertion below fails with a readable value.
                failure[0] = "loaded " + materials.size();
            }

            @Override
            public void onFailed(String reason) {
                failure[0] = reason;
            }
        });
        // The record table is a hidden string, so no record is ever kept.
        assertEquals(StringDecoder.decode("JgpMDRlBPgMTDggtRQ0I"), failure[0]);
    }

    @Test
    public void materialClickOpensTheInstalledAppOrInstallsTheDownloadedApk() throws Exception {
        View view = new View(mApp);
        // The record names this app's own package and is marked installed, so callToAction opens
        // the app rather than installing anything.
        ZGEmbeddedMaterial installed = new ZGEmbeddedMaterial(mApp, record(mApp.getPackageName(), true, ""));
        assertEquals(1, installed.getMediaType());
        assertTrue(installed.callToAction(view));
        Intent open = shadowOf(mApp).getNextStartedActivity();
        // Opening this app's own package starts its TPDStartupActivity.
        assertEquals(TPDStartupActivity.class.getName(), open.getComponent().getClassName());

        // A real file in the cache directory, since the material only acts when the APK exists on
        // disk; createTempFile gives it a unique name ending in .apk.
        File apk = File.createTempFile("promoted", ".apk", mApp.getCacheDir());
        ZGEmbeddedMaterial downloaded = new ZGEmbeddedMaterial(mApp, record("com.example.promoted", false, apk.getPath()));
        assertEquals(0, downloaded.getMediaType());
        assertTrue(downloaded.callToAction(view));
        Intent install = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI from the app's provider authority rather than as
        // a file path.
        assertEquals("com.game.matrix_idiomjianghu.zgprovider", install.getData().getAuthority());

        // Deleting the file makes the last call test the missing-APK case.
        assertTrue(apk.delete());
        assertFalse(downloaded.callToAction(view));
        // A null here shows the failed callToAction queued no intent at all.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }
}
