package com.daltedex.smartdialer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.tencent.bugly.beta.Beta;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Robolectric keeps static fields from one test to the next while it gives each test fresh prefs
 * and a new TPApplication: reset() (after each test) clears what the start-up keeps in statics,
 * and restartApp() runs TPApplication.onCreate again on prefs a test has written, as the next
 * process would.
 */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static void reset() throws Exception {
        Field privacy = UserPrivacyManager.class.getDeclaredField("sInstance");
        privacy.setAccessible(true);
        privacy.set(null, null);
        IdiomHeroEntry.sInst = null;
        Beta.canShowUpgradeActs.clear();
    }

    static TPApplication restartApp() throws Exception {
        reset();
        TPApplication app = (TPApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
